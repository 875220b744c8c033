/*
 * Collects an email address, asks the login view model to send a code to it, and on success opens
 * the code-entry screen for a result. A forgetPassword flag read from the launching intent
 * switches both the page title and the code usage sent with the request. When the code screen
 * reports back, or the request fails with error code -101, the activity finishes with OK and
 * returns the email under "__intent_data". Other failures only show an error toast and leave the
 * screen open.
 */
package com.live.voicebar.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.updateLayoutParams
import com.norlavio.mojito.R
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.model.LoginViewModel
import com.live.voicebar.ui.auth.model.LoginViewModel.EmailCodeUsage
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivityCleanup
import unnamed.IntentActionHelper
import unnamed.PageAnnotation
import unnamed.RegisterEmailBinding
import unnamed.StatTracker

@PageAnnotation(
    name = "邮箱注册",
    alternate = "email_register"
)
class RegisterEmailActivity : BaseBiTeaActivity() {
    val binding by lazy { RegisterEmailBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<LoginViewModel>()
    private var emailTextWatcher: TextWatcher? = null
    /**
     * Read once from the launching extras; a missing or non-Boolean value counts as false, which
     * selects the normal registration flow.
     */
    private val forgetPassword by lazy {
        intent?.extras?.get("__intent_data") as? Boolean ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setupStatusBar(
            attach = { keyboardEnable(true) },
            call = {
                binding.back.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = statusBarHeight
                }
            }
        )

        binding.loginSwitch.login = false
        binding.title.text = getString(
            if (forgetPassword) {
                R.string.login_ignore_btn
            } else {
                R.string.login_register_btn
            }
        )
        binding.back.setOnSafeClickListener {
            finish()
        }

        // Focuses the email field and raises the keyboard as soon as the screen opens.
        binding.emailInput.focusAndShowKeyboard {}

        binding.next.setOnSafeClickListener {
            // Null text becomes an empty string and surrounding whitespace is trimmed, so input of
            // only spaces is rejected by the check below.
            val email = (binding.emailInput.text ?: "").trim().toString()
            if (email.isEmpty()) {
                showDefaultToastRes(R.string.error_email_input_hint)
                return@setOnSafeClickListener
            }

            // The progress indicator stays up while the request runs; the callback dismisses it
            // first, whatever the outcome.
            val progress = SDProgressHUD.show(this)
            viewModel.sendEmailCode(email, if (forgetPassword) EmailCodeUsage.ForgetPassword else EmailCodeUsage.Default) {
                ProgressHUB.dismiss(this)
                // A non-null callback argument is handled as a failure, and null leads on to the
                // code screen.
                if (it != null) {
                    val ex = it
                    // For error code -101 the error is still shown, but the screen also finishes
                    // with OK and hands the email back to the caller.
                    if (ex is APIException && ex.ret == -101) {
                        showErrorToast(ex)
                        val data = Intent().apply {
                            putExtra("__intent_data", email)
                        }
                        finishWithResultOK(intent = data)
                    } else {
                        showErrorToast(it)
                    }
                } else {
                    // The email and the forgetPassword flag go to the code screen under
                    // "__intent_data" and "__intent_extra".
                    val intent = Intent(this, RegisterCodeActivity::class.java).apply {
                        putExtra("__intent_data", email)
                        putExtra("__intent_extra", forgetPassword)

                        // The explicit component's class name is resolved to a Class so tracking
                        // extras can be attached for that target screen.
                        component?.className?.takeIf { it.isNotEmpty() }?.let { className ->
                            val targetClass = Class.forName(className)
                            StatTracker.putTrackerExtras(this, this@RegisterEmailActivity, targetClass)
                        }
                    }

                    // The result callback finishes this screen with OK and the email, whatever
                    // data the code screen returned; the error callback prints and toasts the
                    // error without closing.
                    IntentActionHelper.launchForActivity(
                        this@RegisterEmailActivity,
                        intent,
                        resultCallback = {
                            it.data
                            val data = Intent().apply {
                                putExtra("__intent_data", email)
                            }
                            finishWithResultOK(intent = data)
                        },
                        errorCallback = {
                            it.error?.apply {
                                printStackTrace()
                                showErrorToast(this)
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        binding.emailInput.removeTextChangedListener(emailTextWatcher)
        ActivityCleanup.release(this)
        super.onDestroy()
    }
}
