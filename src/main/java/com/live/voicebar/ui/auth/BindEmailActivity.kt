/*
 * Collects an email address and a verification code for binding the email, then hands both to
 * BindEmailPwdActivity. Each edit to either input reruns updateSubmitButton, which enables the
 * next button only when both fields are non-blank and a code request has succeeded. The send
 * button starts a 60-second countdown and then requests the code; the request callback sets or
 * clears codeSent. When the next screen's launch leads to the success callback, this screen
 * finishes with the email as its result.
 */
package com.live.voicebar.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import com.norlavio.mojito.R
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.model.LoginViewModel
import com.live.voicebar.widget.SDProgressHUD
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivityBindEmailBinding
import unnamed.ColorResolver
import unnamed.IntentActionHelper
import unnamed.PageAnnotation
import unnamed.SmsCountDownTimer
import unnamed.StatTracker
import unnamed.StatusBarUtils

@PageAnnotation(alternate = "email_bind", name = "邮箱绑定")
class BindEmailActivity : BaseBiTeaActivity() {

    private val binding: ActivityBindEmailBinding by lazy { ActivityBindEmailBinding.inflate(layoutInflater) }
    private val email: String get() = (binding.emailInput.text ?: "").trim().toString()
    private val viewModel: LoginViewModel by viewModels()
    private var emailWatcher: TextWatcher? = null
    private var codeWatcher: TextWatcher? = null
    /**
     * Set to true only when the sendEmailCode callback reports no error; it gates both the next
     * button and its click handler.
     */
    private var codeSent: Boolean = false

    private var pendingWatcher: TextWatcher? = null

    /**
     * 60000L ms is a 60-second countdown; finishing it does nothing extra.
     */
    private val countDownTimer = object : SmsCountDownTimer(60000L, this) {
        override fun onCountDownFinish() {}
    }

    private fun updateSubmitButton() {
        val codeOk = (binding.codeInput.text ?: "").trim().isNotEmpty()
        val emailOk = email.isNotEmpty()
        // All three must hold, so filled fields after a failed send still leave the button
        // disabled.
        val enabled = codeOk && emailOk && codeSent
        binding.next.isEnabled = enabled
        binding.next.updateTextColor(enabled)
    }

    private fun resendVerifyCode() {
        val dialog = SDProgressHUD.show(this@BindEmailActivity)
        viewModel.sendEmailCode(
            email,
            LoginViewModel.EmailCodeUsage.BindEmail
        ) { error ->
            dialog.dismissProgress()
            if (error != null) {
                showErrorToast(error)
                // Resetting on failure lets the user request a new code at once instead of waiting
                // out the countdown.
                countDownTimer.reset()
                codeSent = false
            } else {
                codeSent = true
            }
            updateSubmitButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar({ keyboardEnable(true) }, {
            StatusBarUtils.setPaddingTop(binding.topBar, statusBarHeight)
        })

        binding.back.setOnSafeClickListener { finish() }

        binding.next.setOnSafeClickListener {
            val email = this@BindEmailActivity.email
            // These checks repeat the button's enable rule and give each missing piece its own
            // message.
            if (email.isEmpty()) { showToastMessage(getString(R.string.error_email_input_hint)); return@setOnSafeClickListener }
            val code = (binding.codeInput.text ?: "").trim().toString()
            if (code.isEmpty()) { showDefaultToastRes(R.string.error_empty_sms_code); return@setOnSafeClickListener }
            if (!codeSent) { showDefaultToastRes(R.string.error_get_sms_code); return@setOnSafeClickListener }
            val intent = Intent(this@BindEmailActivity, BindEmailPwdActivity::class.java)
            // The email goes under "__intent_data" and the code under "__intent_extra".
            intent.putExtra("__intent_data", email)
            intent.putExtra("__intent_extra", code)
            // Resolve the target class from the intent's component before launching
            val className = intent.component?.className
            if (!className.isNullOrEmpty()) {
                val targetClass = Class.forName(className)
                StatTracker.putTrackerExtras(intent, this@BindEmailActivity, targetClass)
            }
            // The first callback finishes this screen, returning the email under "__intent_data";
            // the second shows a toast only when the result carries an error.
            IntentActionHelper.doIntentAction(this@BindEmailActivity, intent, { result ->
                result.data
                val data = Intent()
                data.putExtra("__intent_data", email)
                finishWithResultOK(data)
            }, { result ->
                val err = result.error
                if (err != null) {
                    err.printStackTrace()
                    showErrorToast(err)
                }
            })
        }

        binding.sendCode.setOnSafeClickListener {
            if (email.isEmpty()) {
                showDefaultToastRes(R.string.error_email_input_hint)
                return@setOnSafeClickListener
            }
            // Clicks are ignored while the send button is not in its selected state.
            if (!binding.sendCode.isSelected) {
                return@setOnSafeClickListener
            }
            if (countDownTimer.isCounting()) {
                showToastMessage(ColorResolver.resolveString(R.string.error_sms_code_sent))
                return@setOnSafeClickListener
            }
            // The timer starts before the request, so taps made while the request is pending hit
            // the isCounting check.
            countDownTimer.start()
            resendVerifyCode()
            binding.codeInput.requestFocus()
        }
        // The timer is tied to the send button and reset before any input arrives.
        countDownTimer.bindView(binding.sendCode)
        countDownTimer.reset()

        emailWatcher = binding.emailInput.doAfterTextChanged { updateSubmitButton() }
        // The keyboard's next action moves focus to the code field and consumes the event; other
        // actions are left to the default handling.
        binding.emailInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.codeInput.requestFocus()
                true
            } else false
        }
        codeWatcher = binding.codeInput.doAfterTextChanged { updateSubmitButton() }

        binding.emailInput.focusAndShowKeyboard {}
        // Runs once at startup, so the button begins disabled because codeSent is still false.
        updateSubmitButton()
    }

    override fun onDestroy() {
        // Detaches the watchers added in onCreate and clears the references before the base class
        // is destroyed.
        binding.emailInput.removeTextChangedListener(emailWatcher)
        binding.codeInput.removeTextChangedListener(codeWatcher)
        emailWatcher = null
        codeWatcher = null
        pendingWatcher = null
        super.onDestroy()
    }
}
