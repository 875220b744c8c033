/*
 * Runs the email verification-code step for either sign-up or password reset. The email address
 * and a mode flag come from the launching intent. The user types a code, LoginViewModel checks it,
 * and on success the flow moves to RegisterPwdActivity. A 60-second countdown is tied to the
 * resend control and starts when the screen is built. A text watcher keeps the next button and two
 * indicators in step with whether the input holds non-blank text, and onDestroy removes that
 * watcher.
 */
package com.live.voicebar.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.activity.viewModels
import com.norlavio.mojito.R
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.model.LoginViewModel
import com.live.voicebar.widget.SDProgressHUD
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.setOnSafeClickListener
import java.util.concurrent.TimeUnit
import unnamed.ActivityCleanup
import unnamed.ActivityRegisterCodeBinding
import unnamed.ColorResolver
import unnamed.PageAnnotation
import unnamed.SmsCountDownTimer

@PageAnnotation(name = "邮箱验证页", alternate = "email_verify_code")
class RegisterCodeActivity : BaseBiTeaActivity() {

    private val binding by lazy { ActivityRegisterCodeBinding.inflate(layoutInflater) }
    private val viewModel: LoginViewModel by viewModels()

    /**
     * Read lazily from the "__intent_data" extra. A missing or non-String value becomes an empty
     * string, which makes onCreate finish the screen.
     */
    private val emailOf: String by lazy {
        intent?.extras?.get("__intent_data") as? String ?: ""
    }
    /**
     * A missing or non-Boolean "__intent_extra" counts as false. That selects the Default email
     * code usage and sets the title bar's login to false.
     */
    private val isForgetPassword: Boolean by lazy {
        intent?.extras?.get("__intent_extra") as? Boolean ?: false
    }

    private val countDownTimer = object :
        SmsCountDownTimer(TimeUnit.SECONDS.toMillis(60), this) {
        override fun onFinish() {

        }
    }

    /**
     * Shows a progress HUD and asks the view model to send a code for the current mode. In the
     * callback it dismisses the HUD, then either shows the error or resets the countdown on
     * success.
     */
    private fun resendVerifyCode() {
        val loading = SDProgressHUD.show(this)
        viewModel.sendEmailCode(
            emailAddress = emailOf,
            emailCodeUsage = if (isForgetPassword) {
                LoginViewModel.EmailCodeUsage.ForgetPassword
            } else LoginViewModel.EmailCodeUsage.Default
        ) {
            loading.dismissFromContext()
            if (it != null) {
                it.showErrorToast()
            } else countDownTimer.reset()
        }
    }

    private var textWatcher: TextWatcher? = null

    private fun refreshNextButton() {
        binding.apply {
            // The text is trimmed first, so input such as "   " counts as empty and keeps next
            // disabled.
            val enable = (codeInput.text ?: "").trim().isNotEmpty()
            indicatorFirst.isSelected = enable
            indicatorSecond.isSelected = enable
            next.isEnabled = enable
            next.updateTextColor(enable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This check runs before the lazy binding is first used, so a missing email ends the
        // activity before any content view is set.
        if (emailOf.isEmpty()) {
            finish()
            return
        }

        binding.run {
            setContentView(root)
            setupStatusBar(attach = {
                keyboardEnable(true)
            }, call = {
                back.apply {
                    // This cast assumes the back button sits in a layout with margin params. The
                    // button is pushed down by the status bar height.
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also { lp ->
                        lp.topMargin = this@setupStatusBar.statusBarHeight
                    }
                }
            })
            if (isForgetPassword) {
                titleBar.login = null
            } else {
                titleBar.login = false
            }
            back.setOnSafeClickListener { finish() }

            // 下一步, 检查验证码正确
            this.next.setOnSafeClickListener {
                // The trimmed code is used both for the empty check and for the server check, so
                // surrounding whitespace is never sent.
                val code = (codeInput.text ?: "").toString().trim()
                if (code.isEmpty()) {
                    showDefaultToastRes(R.string.error_empty_sms_code)
                } else {
                    val loading = SDProgressHUD.show(this@RegisterCodeActivity)
                    viewModel.checkEmailCode(emailOf, code) {
                        loading.dismissFromContext()
                        if (it != null) {
                            // Only APIException failures show a toast. Any other failure just
                            // closes the HUD.
                            if (it is APIException) it.showErrorToast()
                        } else {
                            // Passes the email, code and mode on. When the route callback runs,
                            // this screen finishes with OK and returns the email in
                            // "__intent_data".
                            startActivity<RegisterPwdActivity>(
                                emailOf,
                                code,
                                isForgetPassword,
                                route = {
                                    finishWithResultOK(
                                        Intent().putExtra("__intent_data", emailOf)
                                    )
                                },
                                error = {
                                    it.printStackTrace()
                                    it.showErrorToast()
                                }
                            )
                        }
                    }
                }
            }

            emailText.text = "$emailOf"
            sendCode.setOnSafeClickListener {
                // Taps are ignored while sendCode is unselected. It is set unselected below,
                // before the timer is attached.
                if (!sendCode.isSelected) {
                    return@setOnSafeClickListener
                }
                // A tap during a running countdown shows the already-sent message instead of
                // requesting another code.
                if (countDownTimer.isCounting()) {
                    showToastMessage(ColorResolver.getString(R.string.error_sms_code_sent))
                    return@setOnSafeClickListener
                }

                // The countdown restarts before the request goes out. A successful send then
                // resets it in resendVerifyCode.
                countDownTimer.start()
                resendVerifyCode()
                codeInput.requestFocus()
            }
            sendCode.isSelected = false
            countDownTimer.attachTo(sendCode)
            // The countdown starts on entry, before any resend tap.
            countDownTimer.start()


            // Kept in a field so onDestroy can remove this same instance.
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    refreshNextButton()
                }
            }
            codeInput.addTextChangedListener(textWatcher)

            binding.codeInput.focusAndShowKeyboard {}

            // Sets the button and indicator state to match the input before any typing happens.
            refreshNextButton()
        }
    }

    override fun onDestroy() {
        // The watcher is detached before ActivityCleanup.release and super.onDestroy run.
        binding.codeInput.removeTextChangedListener(textWatcher)
        ActivityCleanup.release(this)
        super.onDestroy()
    }
}
