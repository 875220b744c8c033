/*
 * Runs the phone-login screen: the user types a number, accepts the privacy agreement, and taps a
 * button that opens the verification-code screen with that number. A text watcher enables the
 * button only while the trimmed input is 11 characters long. tryGetVerifyCode repeats that check
 * and, if the agreement toggle is off, shows a dialog whose dismissal turns it on and clicks the
 * button again. The watcher added in onCreate is removed in onDestroy.
 */
package com.live.voicebar.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.norlavio.mojito.R
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.dialog.LoginAutoSelectPrivacyDlg
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivityLoginBinding
import unnamed.KeyboardUtils
import unnamed.PageAnnotation
import unnamed.StatTracker
import unnamed.putTrackerExtras
import unnamed.getStatPage
import unnamed.IntentActionHelper

@PageAnnotation(name = "登录", alternate = "page_login_phone")
class LoginActivity : BaseBiTeaActivity() {

    companion object

    private val binding by lazy { ActivityLoginBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Moves the back button down by the status bar height so it is not drawn under the bar.
        setupStatusBar({ keyboardEnable(true) }) {
            binding.back.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = this@setupStatusBar.statusBarHeight
            }
        }
        binding.includeLogin.login = true

        binding.back.setOnSafeClickListener {
            KeyboardUtils.hide(this)
            onBackPressed()
        }

        // The toggle's selected state is the only record of agreement, and it starts off on every
        // creation.
        binding.authRaido.isSelected = false
        binding.authRaido.setOnSafeClickListener {
            binding.authRaido.isSelected = !binding.authRaido.isSelected
        }

        binding.btnGetVerifyCode.setOnSafeClickListener {
            tryGetVerifyCode()
        }
        // Stored in a field so onDestroy can remove this same instance.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updatePhoneValidState()
            }
        }
        binding.phoneInput.addTextChangedListener(textWatcher)
        binding.phoneInput.focusAndShowKeyboard {}
        // afterTextChanged fires only on edits, so this call disables the button while the field
        // starts empty.
        updatePhoneValidState()
    }

    private var textWatcher: TextWatcher? = null

    override fun onDestroy() {
        binding.phoneInput.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    // 检测输入的手机号的合法性，更新按钮状态
    private fun updatePhoneValidState() {
        val phone = (binding.phoneInput.text ?: "").trim().toString()
        // Only the trimmed length is checked, so any 11 characters count as valid, for example "
        // 12345678901 ".
        val isValid = phone.isNotEmpty() && phone.length == 11
        binding.btnGetVerifyCode.isEnabled = isValid
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the screen is tracked as a new exposure.
        trackPageView()
    }

    private fun trackPageView() {
        val sourcePage = getStatPage()
        StatTracker.track(
            "expose",
            "login",
            "phone",
            sourcePage.fromPage,
            sourcePage.curPage,
            HashMap()
        )
    }

    override fun onStop() {
        KeyboardUtils.hide(this)
        super.onStop()
    }

    private fun showAutoSelectDialog() {
        val dlg = LoginAutoSelectPrivacyDlg.create()
        // Dismissing the dialog accepts the agreement and calls tryGetVerifyCode again through the
        // button, which then passes the agreement check.
        dlg.dismissCallback = {
            binding.authRaido.isSelected = true
            binding.btnGetVerifyCode.callOnClick()
        }
        dlg.show(supportFragmentManager, LoginAutoSelectPrivacyDlg::class.simpleName)
    }

    private fun tryGetVerifyCode() {
        KeyboardUtils.hide(this)
        val sourcePage = getStatPage()
        // Tracked before validation, so rejected taps are counted too.
        StatTracker.track(
            "click",
            "login",
            "code",
            sourcePage.fromPage,
            sourcePage.curPage,
            HashMap()
        )
        val phone = (binding.phoneInput.text ?: "").trim().toString()
        // Checked again here because the dialog callback clicks the button without the watcher's
        // gating.
        if (phone.isEmpty() || phone.length != 11) {
            showDefaultToastRes(R.string.error_phone_input_hint)
            return
        }

        if (!binding.authRaido.isSelected) {
            showAutoSelectDialog()
            return
        }
        val intent = Intent(this, LoginInputVerifyCodeActivity::class.java)
        intent.putExtra("__intent_data", phone)

        // Resolve the target class from the intent's component before launching
        val className = intent.component?.className
        // The explicit-class constructor sets the component, so this resolves to
        // LoginInputVerifyCodeActivity.
        if (!className.isNullOrEmpty()) {
            val targetClass = Class.forName(className)
            intent.putTrackerExtras(this, targetClass)
        }
        // On success the result is consumed and this screen finishes with OK; on error the
        // exception is printed and shown as a toast.
        IntentActionHelper.start(this, intent, {
            it.consume()
            finishWithResultOK()
        }, {
            it.error?.apply {
                printStackTrace()
                showErrorToast(this)
            }
        })
    }
}
