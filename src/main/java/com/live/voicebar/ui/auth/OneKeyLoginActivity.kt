/*
 * Runs the one-key (local number) login screen. On creation it asks OneKeyLoginManager for a
 * token, exchanges the token through LoginViewModel, and ends with finishWithResultOK once the
 * logged-in member has been checked. If the token request fails with STATUS_USE_PHONE_LOGIN, the
 * screen switches to LoginActivity through the phone-login button. From there, the first callback
 * finishes this screen and the second runs the one-key request again. A progress HUD covers the
 * server exchange.
 */
package com.live.voicebar.ui.auth

import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.model.LoginViewModel
import com.live.voicebar.ui.auth.profile.FillProfileActivity
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityOneKeyLoginBinding
import unnamed.BackPressHelper
import unnamed.DialogCallback
import unnamed.MemberUtils
import unnamed.OneKeyLoginManager
import unnamed.PageAnnotation
import unnamed.StatTracker
import unnamed.doIntentAction
import unnamed.getStatPage

@PageAnnotation(alternate = "page_login", name = "登录")
class OneKeyLoginActivity : BaseBiTeaActivity() {
    private val binding by lazy { ActivityOneKeyLoginBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<LoginViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        doOneKeyPage()

        // The first lambda passed to doIntentAction finishes this screen with OK, and the second
        // restarts the one-key flow, so leaving the phone screen never strands the user on an
        // empty page.
        binding.phoneLogin2.setOnSafeClickListener {
            doIntentAction<LoginActivity>({
                finishWithResultOK()
            }, {
                doOneKeyPage()
            })
        }

        // Starts unselected on each creation. Clicks only flip the selected flag.
        binding.authRaido.isSelected = false

        binding.authRaido.setOnSafeClickListener {
            binding.authRaido.isSelected = !binding.authRaido.isSelected
        }

        // Repeats the token request without the phone-login fallback: any failure here is ignored
        // silently.
        binding.test.setOnSafeClickListener {
            OneKeyLoginManager.requestLogin(this) { isSuccess, _, msg ->
                if (isSuccess) {
                    doOneKeyLogin(msg)
                }
            }
        }

        binding.authPromise.login = true
        binding.authPromise.oneKeyLogin = true
    }

    private fun doOneKeyPage() {
        OneKeyLoginManager.requestLogin(this) { isSuccess, s, msg ->
            if (isSuccess) {
                doOneKeyLogin(msg)
                return@requestLogin
            }
            //状态码 700001 时切换到手机号登录
            if (s == OneKeyLoginManager.STATUS_USE_PHONE_LOGIN) {
                // Clicks the phone-login button in code, so this fallback uses the same
                // doIntentAction callbacks as a manual tap.
                binding.phoneLogin2.callOnClick()
                return@requestLogin
            }
        }
    }

    /**
     * 一键登录-本机号码认证
     */
    private fun doOneKeyLogin(token: String?) {
        SDProgressHUD.show(this)
        lifecycleScope.launch {
            // A null or empty token stops here with a toast and dismisses the HUD, without calling
            // the view model.
            if (token.isNullOrEmpty()) {
                showToastMessage("登录失败，请重试或选择其他方式登录")
                ProgressHUB.dismiss(this@OneKeyLoginActivity)
                return@launch
            }
            // In both branches the HUD is dismissed after the result is handled. A failure whose
            // exception is null shows no message.
            viewModel.oneKeyLogin(token) { isSuccess, exception ->
                if (isSuccess) {
                    // The cancelling-account check needs a logged-in state and a non-null member.
                    // In every other success case the code goes straight to handleLoginSuccess.
                    if (TokenStore.isLoggedIn()) {
                        TokenStore.getMember()?.let {
                            if (MemberUtils.isAccountCancelling(it)) {
                                val dialog = FrodoDialog(this@OneKeyLoginActivity)
                                dialog.setDialogListener(
                                    getString(R.string.account_cancel_alert_title),
                                    message = getString(R.string.account_cancel_alert_desc),
                                    negative = getString(R.string.app_cancel),
                                    positive = getString(R.string.account_cancel_alert_continue_login),
                                    dialogListener = object : DialogCallback {
                                        override fun onConfirm(dialogInterface: DialogInterface) {
                                            dialog.dismiss()
                                            handleLoginSuccess()
                                        }

                                        // Logging out skips handleLoginSuccess, so the screen does
                                        // not finish with OK along this path.
                                        override fun onLogout(dialogInterface: DialogInterface) {
                                            dialog.dismiss()
                                            AuthLogoutHelper.logoutApp(
                                                this@OneKeyLoginActivity,
                                                true,
                                            )
                                        }

                                        override fun onCancel(dialogInterface: DialogInterface) {
                                        }
                                    })
                                // The dialog cannot be dismissed by cancelling, so the user must
                                // pick continue or log out. onCancel is empty.
                                dialog.setCancelableFlag(false)
                                dialog.show()
                            } else {
                                handleLoginSuccess()
                            }
                        } ?: kotlin.run {
                            handleLoginSuccess()
                        }
                    } else {
                        handleLoginSuccess()
                    }
                } else {
                    exception?.let {
                        showErrorToast(exception)
                    }
                }
                ProgressHUB.dismiss(this@OneKeyLoginActivity)
            }
        }
    }

    /**
     * Opens FillProfileActivity only when the user is logged in, the member is non-null and the
     * profile is incomplete. finishWithResultOK runs in every case, right after any launch.
     */
    fun handleLoginSuccess() {
        if (TokenStore.isLoggedIn()) {
            TokenStore.getMember()?.let {
                if (MemberUtils.isProfileIncomplete(it)) {
                    doIntentAction<FillProfileActivity>()
                }
            }
        }
        finishWithResultOK()
    }

    /**
     * Back handling goes entirely to BackPressHelper. super is not called.
     */
    override fun onBackPressed() {
        BackPressHelper.handle(this)
    }

    override fun onPause() {
        super.onPause()
        // The extra-parameter map is always empty. Each pause sends one exposure event with the
        // source and current page from getStatPage.
        val map = LinkedHashMap<String, Any>()
        val page = getStatPage()
        StatTracker.track(
            "expose", "login", "login", page.fromPage, page.curPage, map
        )
    }
}
