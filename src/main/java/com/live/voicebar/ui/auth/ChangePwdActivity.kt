/*
 * Lets the user change their password by entering the current password and a new one. Text
 * watchers on both fields keep the submit button and each show/hide icon enabled as the input
 * changes. On submit, tryChangePwd re-checks the same rules, shows a progress dialog and awaits
 * the view model's changePassword on the lifecycle scope. On success the screen closes; on failure
 * only the new-password field is cleared. The watchers are kept in fields so onDestroy can detach
 * them.
 */
package com.live.voicebar.ui.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.model.LoginViewModel
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityChangePwdBinding
import unnamed.InputFilters
import unnamed.KeyboardUtils
import unnamed.PageAnnotation
import unnamed.updateRealPaddingTop

@PageAnnotation(alternate = "pass_code_change", name = "密码修改页")
class ChangePwdActivity : BaseBiTeaActivity() {
    /**
     * Lazy, so the binding is inflated on first access, which onCreate triggers through
     * setContentView before any watcher or click handler reads it.
     */
    private val binding: ActivityChangePwdBinding by lazy {
        ActivityChangePwdBinding.inflate(layoutInflater)
    }

    private val viewModel: LoginViewModel by viewModels()

    /**
     * Applies the same rules as tryChangePwd, without toasts: the trimmed current password must be
     * non-empty and the trimmed new password must be 6 to 20 characters long. For example, "
     * abc12  " trims to 5 characters and keeps the button disabled. Any change to these bounds
     * must also be made in tryChangePwd.
     */
    private fun updateSubmitEnabled() {
        val originalPwd = (binding.originalPasswordInput.text ?: "").trim()
        val pwd = (binding.pwdInput.text ?: "").trim()
        val formReady = originalPwd.isNotEmpty() && pwd.length in 6..20
        binding.tryChange.isEnabled = formReady
        binding.tryChange.updateTextColor(formReady)
    }

    /**
     * The check order decides which toast appears: an empty current password first, then an empty
     * new password, then the length. The keyboard is hidden before any check, even when validation
     * fails.
     */
    private fun tryChangePwd() {
        KeyboardUtils.hide(this)
        val originalPwd = binding.originalPasswordInput.text?.toString()?.trim()
        if (originalPwd.isNullOrEmpty()) {
            showDefaultToastRes(R.string.error_empty_original_pwd_invalid)
            return
        }

        val pwd = binding.pwdInput.text?.toString()?.trim()

        if (pwd.isNullOrEmpty()) {
            showToastMessage(getString(R.string.app_error_pwd_empty))
            return
        }

        if ((pwd.length in 6..20)) {
            SDProgressHUD.show(this)
            // The coroutine is tied to the activity's lifecycle, so if the screen is destroyed
            // mid-request, the remaining steps, including dismissing the dialog, do not run.
            lifecycleScope.launch {
                val isSuccess = viewModel.changePassword(originalPwd, pwd)
                ProgressHUB.dismiss(this@ChangePwdActivity)
                if (isSuccess) {
                    showDefaultToastRes(R.string.profile_set_asset_success)
                    finish()
                } else {
                    // The current password is left in place, so only the new one needs retyping;
                    // this branch shows no message itself.
                    binding.pwdInput.text?.clear()
                }
            }
        } else {
            showDefaultToastRes(R.string.error_pwd_invalid)
        }
    }

    /**
     * Kept as fields so onDestroy removes the same instances that were added.
     */
    private var pwdWatcher: TextWatcher? = null
    private var originalPwdWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupStatusBar {
            binding.topBar.updateRealPaddingTop(statusBarHeight)
        }

        binding.back.setOnSafeClickListener {
            finish()
        }

        originalPwdWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                binding.showOriginalPasswordIcon.isEnabled = !s.isNullOrEmpty()
                updateSubmitEnabled()
            }
        }
        binding.originalPasswordInput.addTextChangedListener(originalPwdWatcher)
        // Only the new-password field gets the password input filter; the current password is
        // accepted as typed.
        binding.pwdInput.filters = arrayOf(InputFilters.getPasswordFilter())

        pwdWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                binding.showPasswordIcon.isEnabled = !s.isNullOrEmpty()
                updateSubmitEnabled()
            }
        }

        binding.pwdInput.addTextChangedListener(pwdWatcher)

        // The icon's selected state tracks visibility: selected shows plain text through
        // HideReturnsTransformationMethod, unselected masks it. Each tap flips both the state and
        // the method.
        binding.showOriginalPasswordIcon.setOnSafeClickListener {
            if (it.isSelected) {
                binding.originalPasswordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                it.isSelected = false
            } else {
                binding.originalPasswordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                it.isSelected = true
            }
        }

        binding.showPasswordIcon.setOnSafeClickListener {
            if (it.isSelected) {
                binding.pwdInput.transformationMethod = PasswordTransformationMethod.getInstance()
                it.isSelected = false
            } else {
                binding.pwdInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                it.isSelected = true
            }
        }

        // The watchers only fire on later edits, so the icons and the button are set once here for
        // any text already in the fields.
        binding.showOriginalPasswordIcon.isEnabled = binding.originalPasswordInput.text.isNotEmpty()
        binding.showPasswordIcon.isEnabled = binding.pwdInput.text.isNotEmpty()
        binding.tryChange.setOnSafeClickListener {
            tryChangePwd()
        }
        updateSubmitEnabled()
    }

    /**
     * Detaches the watchers added in onCreate before the activity is torn down.
     */
    override fun onDestroy() {
        binding.originalPasswordInput.removeTextChangedListener(originalPwdWatcher)
        binding.pwdInput.removeTextChangedListener(pwdWatcher)
        super.onDestroy()
    }

    override fun onStop() {
        KeyboardUtils.hide(this)
        super.onStop()
    }

}
