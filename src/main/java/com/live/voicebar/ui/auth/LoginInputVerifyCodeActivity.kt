/*
 * Screen where a user enters the four-digit code sent to an 11-digit phone number. onCreate checks
 * the number from the intent, sends the first code through LoginViewModel and starts a 60-second
 * countdown. The countdown and the resend link coordinate through the shared isSending flag.
 * VerifyCodeTextWatcher enables and clicks the login button once four digits are typed. The login
 * result handler and LoginLogoutDialogListener then call back into handleLoginSuccess, which may
 * open profile filling before finishWithResultOK ends the screen.
 */
package com.live.voicebar.ui.auth

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.updateLayoutParams
import com.norlavio.mojito.R
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.model.LoginViewModel
import com.live.voicebar.ui.auth.profile.FillProfileActivity
import com.mitalin.ktx.setOnSafeClickListener
import com.mitalin.ktx.focusAndShowKeyboard
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.IntentActionHelper
import unnamed.KeyboardUtils
import unnamed.LoginInputVerifyCodeBinding
import unnamed.PageAnnotation
import unnamed.StatTracker
import unnamed.ThemeColors
import unnamed.needFillProfile

@PageAnnotation(name = " 验证码", alternate = "page_login_code")
class LoginInputVerifyCodeActivity : BaseBiTeaActivity() {

    /**
     * True while a code request or its countdown is active; the resend link ignores taps while it
     * is set, and only onFinish clears it.
     */
    internal var isSending = false

    /**
     * Built lazily and internal so VerifyCodeTextWatcher and the login result handler work on the
     * same view tree as this activity.
     */
    internal val binding by lazy { LoginInputVerifyCodeBinding.inflate(layoutInflater) }

    internal val viewModel by viewModels<LoginViewModel>()
    private var textWatcher: TextWatcher? = null
    /**
     * Read lazily from the intent extra keyed "__intent_data" with a null default; internal so
     * VerifyCodeTextWatcher can check it before submitting.
     */
    internal val phoneNumber: String? by lazy(
        LoginInputVerifyCodeActivitySpecialInlinedExtraNotNullDefaultClosure(this, "__intent_data", null)
    )

    /**
     * Counts down 60 seconds in one-second ticks; it starts after the first send and on each
     * accepted resend tap, and onDestroy cancels it so no tick touches the views of a destroyed
     * screen.
     */
    internal val countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            isSending = true
            binding.tvResendCode.apply {
                // The +15 absorbs ticks that arrive slightly early: 59990 ms gives 60005 / 1000 =
                // 60 seconds shown, not 59.
                text = this@LoginInputVerifyCodeActivity.getString(
                    R.string.count_down_left,
                    ((millisUntilFinished + 15) / 1000).toString()
                )
                setTextColor(ThemeColors.getColor(resources, R.color.CM, this@LoginInputVerifyCodeActivity.theme))
            }
        }

        override fun onFinish() {
            isSending = false
            binding.tvResendCode.apply {
                text = this@LoginInputVerifyCodeActivity.getString(R.string.resend_verify_code)
                setTextColor(ThemeColors.getColor(resources, R.color.CM, this@LoginInputVerifyCodeActivity.theme))
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only an 11-digit number is accepted; a rejected number finishes the screen and returns
        // from onCreate.
        if (phoneNumber?.length != 11) {
            logger.d("LoginInputVerifyCodeActivity", "login phone number is null")
            finish()
            return
        }
        val views = binding
        setContentView(views.root)
        setupStatusBar({
            this.keyboardEnable(true, 48)

        }, { val statusBar = this
            views.back.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBar.getStatusBarHeight()
            }
        })
        views.etVerifyCode.focusAndShowKeyboard()
        // Caps input at four characters, the exact length VerifyCodeTextWatcher waits for before
        // submitting.
        views.etVerifyCode.filters = arrayOf(InputFilter.LengthFilter(4))
        phoneNumber.let {
            if (it != null && it.length == 11) {
                // Splits the number into 3-4-4 groups, so 12345678901 is shown as "123 4567 8901".
                val phoneNumberFormat =
                    it.subSequence(0, 3).toString() + ' ' + it.substring(3, 7) + ' ' + it.substring(7, 11)
                views.tvVerifyCodeTip.text = getString(R.string.input_verify_code_tip, phoneNumberFormat)
            } else {
                views.tvVerifyCodeTip.text = getString(R.string.input_verify_code_tip, it.toString())
            }
        }
        views.tvResendCode.setOnClickListener {
            // Taps are ignored while a countdown runs; the timer starts before the request is
            // made, so repeated taps during the send are blocked too.
            if (!isSending && !TextUtils.isEmpty(phoneNumber)) {
                countDownTimer.start()
                AppScopes.scope().launch {
                    viewModel.sendPhoneCode(phoneNumber!!)
                }
            }
        }
        views.back.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            finish()
        }
        textWatcher = VerifyCodeTextWatcher(views, this).also {
            views.etVerifyCode.addTextChangedListener(it)
        }
        // Stays disabled until VerifyCodeTextWatcher sees four characters in the field.
        views.btnVerifyCodeLogin.isEnabled = false
        views.btnVerifyCodeLogin.setOnSafeClickListener(LoginInputVerifyCodeActivityOnCreateClosure1x6(views, this))
        // Set before the coroutine so the resend link is already blocked while the first request
        // is in flight, before the timer has started ticking.
        isSending = true
        AppScopes.scope().launch {
            viewModel.sendPhoneCode(phoneNumber!!)
            // The timer starts only after sendPhoneCode returns, and is skipped if the screen was
            // destroyed in the meantime.
            if (!isDestroyed) countDownTimer.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        val page = StatTracker.getStatPage(this)
        StatTracker.track(
            "expose", "login",
            "code", page.fromPage,
            page.curPage,
            hashMapOf(),
        )
    }

    override fun onStop() {
        // Hides the keyboard whenever the screen stops, before the base class handles the stop.
        KeyboardUtils.hideKeyboard(this)
        super.onStop()
    }

    /**
     * Called from the login result handler and from the dialog's continue button. It opens
     * FillProfileActivity only for a logged-in member whose profile still needs filling.
     * finishWithResultOK follows in every case, so this screen closes whether the profile screen
     * was launched, skipped or failed.
     */
    fun handleLoginSuccess() {
        if (TokenStore.isLoggedIn() && TokenStore.getMember()?.needFillProfile() == true) {
            val fillIntent = Intent(this, FillProfileActivity::class.java)
            val className = fillIntent.component?.className
            // Attach tracking extras for the resolved target activity
            if (!className.isNullOrEmpty()) {
                // Loads the class named by the explicit intent so the tracking extras describe the
                // target screen.
                val targetClass = Class.forName(className)
                StatTracker.putTrackerExtras(fillIntent, this, targetClass)
            }
            IntentActionHelper.execute(this, fillIntent, {
                it.consume()
            }, {
                // On failure the stack trace is printed and the error is shown as a toast; the
                // screen still finishes below.
                it.error?.also { exception ->
                    exception.printStackTrace()
                    showErrorToast(exception)
                }
            })
        }
        finishWithResultOK()
    }

    companion object
}
