/*
 * Lets the user set a password to finish binding an email address, using two string extras passed
 * in the launching intent. One text watcher on the password field sets whether the visibility
 * toggle and the next button are enabled. Pressing next shows a loading overlay and, inside a
 * coroutine, sends both extras and the trimmed password to the login view model. On a non-null
 * member the stored member's email is updated and the activity finishes, returning the new email
 * under "__intent_data".
 */
package com.live.voicebar.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.model.LoginViewModel
import com.live.voicebar.widget.SDProgressHUD
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityBindEmailPwdBinding
import unnamed.InputFilterUtils
import unnamed.LifecycleCountDownTimer
import unnamed.PageAnnotation
import unnamed.updateRealPaddingTop

/**
 * 邮箱绑定：设置密码
 */
@PageAnnotation(alternate = "email_bind", name = "邮箱绑定")
class BindEmailPwdActivity : BaseBiTeaActivity() {

    private val binding by lazy {
        ActivityBindEmailPwdBinding.inflate(layoutInflater)
    }

    /**
     * Resolved lazily, so a missing or non-string extra throws IllegalArgumentException only when
     * first read, which happens when the bind request starts.
     */
    private val intentData: String by lazy {
        intent?.extras?.get("__intent_data") as? String
            ?: throw IllegalArgumentException("__intent_data")
    }

    private val intentExtra: String by lazy {
        intent?.extras?.get("__intent_extra") as? String
            ?: throw IllegalArgumentException("__intent_extra")
    }

    private val loginViewModel by viewModels<LoginViewModel>()

    private var passwordWatcher: TextWatcher? = null

    /**
     * Trimmed, so input made only of spaces counts as empty and keeps next disabled.
     */
    private val passwordText: String
        get() = (binding.passwordInput.text ?: "").trim().toString()

    private var countDownTimer = object : LifecycleCountDownTimer(60 * 1000L, this) {
        override fun onFinish() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar({
            keyboardEnable(true)
        }, {
            binding.topBar.updateRealPaddingTop(statusBarHeight)
        })

        binding.back.setOnSafeClickListener {
            finish()
        }

        binding.next.setOnSafeClickListener {
            val pwdText = passwordText
            if (pwdText.isEmpty()) {
                showToastMessage(getString(R.string.app_error_pwd_empty))
                return@setOnSafeClickListener
            }

            val loading = SDProgressHUD.show(this@BindEmailPwdActivity)
            lifecycleScope.launch {
                // A null member is treated as failure: nothing is returned and the page stays open
                // so the user can try again.
                val member = loginViewModel.bindEmail(intentData, passwordText, intentExtra)
                if (member != null) {
                    val newEmail = member.email
                    TokenStore.getMember()?.email = newEmail
                    val data = Intent().apply {
                        putExtra("__intent_data", newEmail)
                    }
                    finishWithResultOK(data)
                }
                // Runs after both a member and a null result, so the overlay is dismissed whenever
                // the request returns without throwing.
                loading.dismissFromContext()
            }
        }

        binding.passwordInput.filters = arrayOf(InputFilterUtils.passwordFilter())
        passwordWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Checks the untrimmed text, so typing two spaces enables the eye icon while
                // updateNextButton, which trims, keeps next disabled.
                binding.showPasswordIcon.isEnabled = !s.isNullOrEmpty()
                updateNextButton()
            }
        }
        binding.passwordInput.addTextChangedListener(passwordWatcher)

        // The icon's selected state records visibility: selected means the password is shown as
        // plain text, and each click flips both together.
        binding.showPasswordIcon.setOnSafeClickListener {
            if (it.isSelected) {
                binding.passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                it.isSelected = false
            } else {
                binding.passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                it.isSelected = true
            }
        }
        // The watcher fires only on later edits, so the initial icon and button state is set here
        // from the current text.
        binding.showPasswordIcon.isEnabled = binding.passwordInput.text.isNotEmpty()
        updateNextButton()
    }

    override fun onDestroy() {
        // Detaches the watcher registered in onCreate and drops the reference before the base
        // class finishes teardown.
        binding.passwordInput.removeTextChangedListener(passwordWatcher)
        passwordWatcher = null
        super.onDestroy()
    }

    private fun updateNextButton() {
        val isInputValid = passwordText.isNotEmpty()
        binding.next.isEnabled = isInputValid
        binding.next.updateTextColor(isInputValid)
    }
}
