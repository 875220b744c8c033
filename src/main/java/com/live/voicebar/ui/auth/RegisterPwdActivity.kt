/*
 * Collects a password on one input screen, checks that its trimmed length is 6 to 20, and reflects
 * that rule in two rule indicators and the confirm button's enabled state. A text watcher calls
 * refreshConfirmState after every edit, and the eye icon swaps the field's transformation method.
 * onCreate stores the watcher in the textWatcher field so that onDestroy can detach it.
 */
package com.live.voicebar.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.updateLayoutParams
import com.live.voicebar.ktx.extraNotNull
import com.norlavio.mojito.R
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.model.LoginViewModel
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivityRegisterPwdBinding
import unnamed.InputFilters
import unnamed.KeyboardUtils
import unnamed.PageAnnotation

@PageAnnotation(
    alternate = "pass_code", name = "密码设置页"
)
class RegisterPwdActivity : BaseBiTeaActivity() {
    private val binding by lazy { ActivityRegisterPwdBinding.inflate(layoutInflater) }
    private val intentData by extraNotNull<String>("__intent_data")
    private val intentExtra by extraNotNull<String>("__intent_extra")
    private val argumentsData by extraNotNull("__arguments_data", false)
    private val viewModel by viewModels<LoginViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar({
            statusBarDarkFont(true)
        }, { val insets = this
            binding.back.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.statusBarHeight
            }
        })
        // A false argumentsData sets the title bar's login to false, and a true value sets it to
        // null.
        if (!argumentsData) {
            binding.titleBar.login = false
        } else {
            binding.titleBar.login = null
        }
        binding.back.setOnSafeClickListener {
            finish()
        }

        binding.confirm.setOnSafeClickListener {
            // Trimming comes first, so "  abc  " counts as 3 characters.
            val pwdValue = (binding.pwdInput.text ?: "").trim().toString()
            if (pwdValue.isEmpty()) {
                showDefaultToastRes(R.string.app_error_pwd_empty)
                return@setOnSafeClickListener
            }
            // A 5- or 21-character password lands here: the toast shows, the keyboard hides, and
            // nothing else runs.
            if (pwdValue.length !in 6..20){
                showDefaultToastRes(R.string.error_pwd_invalid)
                KeyboardUtils.hide(this)
                return@setOnSafeClickListener
            }
            // Created but never invoked
            val result: suspend (Throwable?) -> Unit = { e ->
                if (e != null) {
                    e.showErrorToast()
                } else {
                    // On success the activity finishes with RESULT_OK and returns the incoming
                    // intentData under the same key.
                    finishWithResultOK(Intent().apply {
                        putExtra("__intent_data", intentData)
                    })
                }
            }
            if (!argumentsData) {
            } else {
            }
        }

        binding.pwdInput.filters = arrayOf(InputFilters.passwordFilter())
        // The watcher is assigned to the field before it is added at the listener call below, so
        // onDestroy removes this same instance.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {

                // Tests the raw, untrimmed text, so the icon can be enabled while confirm stays
                // disabled.
                binding.showPasswordIcon.isEnabled = !s.isNullOrEmpty()

                refreshConfirmState()
            }
        }
        binding.pwdInput.addTextChangedListener(textWatcher)
        binding.showPasswordIcon.setOnSafeClickListener {
            // Selected means the password is shown as plain text; each click flips the icon
            // between the two modes.
            if (it.isSelected) {
                binding.pwdInput.transformationMethod = PasswordTransformationMethod.getInstance()
                it.isSelected = false
            } else {
                binding.pwdInput.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                it.isSelected = true
            }
        }
        // The watcher fires only on changes, so the icon's starting state is set here.
        binding.showPasswordIcon.isEnabled = binding.pwdInput.text.isNotEmpty()

        binding.pwdInput.focusAndShowKeyboard {}

        // Syncs the starting state; an empty field leaves confirm disabled and both rules
        // unselected.
        refreshConfirmState()
    }

    override fun onDestroy() {
        binding.pwdInput.removeTextChangedListener(textWatcher)
        KeyboardUtils.hide(this)

        super.onDestroy()
    }

    private fun refreshConfirmState() {
        // 去除首尾空白后的密码
        val inputPwd = (binding.pwdInput.text ?: "").trim()
        // 是否满足长度条件
        val isInRange = inputPwd.length in 6..20

        // Both rule indicators follow the same length check.
        binding.ruleOne.isSelected = isInRange
        binding.ruleTwo.isSelected = isInRange

        binding.confirm.isEnabled = isInRange
        binding.confirm.updateTextColor(isInRange)
    }

    /**
     * Stays null until onCreate assigns it.
     */
    private var textWatcher: TextWatcher? = null
}
