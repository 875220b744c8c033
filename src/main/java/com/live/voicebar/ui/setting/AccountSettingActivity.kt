/*
 * Runs the account and security settings screen, filling the email row from the member held by
 * TokenStore and wiring each row to a handler. Password change, cancellation and profile editing
 * start their screens through launchActivity, which applies caller extras and tracker extras
 * first. When not logged in, profile editing first goes through the one-key login screen via
 * IntentActionHelper. Email binding and the wallet prompt read the member's email at call time, so
 * a bind that writes a returned address into the stored member changes what later clicks do.
 */
package com.live.voicebar.ui.setting

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.norlavio.mojito.R
import com.live.voicebar.app.AuthAction
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.BindEmailActivity
import com.live.voicebar.ui.auth.ChangePwdActivity
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.member.ProfileEditActivity
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivityAccountSettingBinding
import unnamed.AuthChecker
import unnamed.ContextUtils
import unnamed.IntentActionHelper
import unnamed.IntentFallback
import unnamed.StatTracker
import unnamed.StatusBarHelper

class AccountSettingActivity : BaseBiTeaActivity() {
    /**
     * Inflated lazily on first access, which happens at setContentView in onCreate.
     */
    internal val mBinding by lazy { ActivityAccountSettingBinding.inflate(layoutInflater) }
    internal val viewModel: SettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        // initView runs from this callback, after the navigation bar has been offset by the status
        // bar height.
        setupStatusBar(call = {
            val statusBarHelper = this
            StatusBarHelper.statusBar(mBinding.frodoNavigation, statusBarHelper.statusBarHeight)
            initView()
        })
    }

    fun initView() {
        mBinding.frodoNavigation.setOnBackListener {
            onBackPressed()
        }
        mBinding.frodoNavigation.setTitle(getString(R.string.setting_account_safe))

        val member = TokenStore.getMember()
        // A missing member and a missing email both become empty, so both show the bind prompt
        // label.
        val email = member?.email ?: ""
        mBinding.emailTextView.text =
            if (email.isEmpty()) getString(R.string.app_bind_email) else email

        mBinding.emailLayout.setOnSafeClickListener {
            // The member is read again at click time because a finished bind may have set the
            // email; once an email exists the click does nothing.
            val emailNew = TokenStore.getMember()?.email
            if (emailNew.isNullOrEmpty()) {
                bindEmail()
            }
        }
        mBinding.editPassword.setOnSafeClickListener {
            launchActivity(ChangePwdActivity::class.java)
        }

        mBinding.editProfile.setOnSafeClickListener {
            openProfileEdit()
        }

        mBinding.unbindWallet.isVisible = false
        mBinding.unbindWallet.setOnSafeClickListener {
            unBindWallet()
        }

        mBinding.cancellation.setOnSafeClickListener {
            launchActivity(RequestCancellationActivity::class.java)
        }
    }

    fun openProfileEdit() {
        // The profile check result leads to the same editor screen either way
        AuthChecker.shouldCheckProfile(AuthAction.Login, false)
        if (TokenStore.isLoggedIn()) {
            launchActivity(ProfileEditActivity::class.java) {
                putExtra("__intent_data", TokenStore.getMember())
            }
        } else {
            val intent = Intent(this, OneKeyLoginActivity::class.java)
            // Tracker extras are keyed by the target class resolved from the intent's component.
            val className = intent.component?.className
            if (!className.isNullOrEmpty()) {
                StatTracker.putTrackerExtras(intent, this, Class.forName(className))
            }
            IntentActionHelper.launch(
                this,
                intent,
                {
                    // The editor gets the member as stored when this callback runs, not as it was
                    // when the click happened.
                    launchActivity(ProfileEditActivity::class.java) {
                        putExtra("__intent_data", TokenStore.getMember())
                    }
                },
                { result ->
                    val e = result.error
                    if (e != null) {
                        e.printStackTrace()
                        showErrorToast(e)
                    }
                })
        }
    }

    fun bindEmail() {
        val member = TokenStore.getMember()
        // bindEmail is also reached from the dialog listener, so it checks again and returns when
        // an email is already bound.
        if (!member?.email.isNullOrEmpty()) return
        val intent = Intent(this, BindEmailActivity::class.java)
        val className = intent.component?.className
        if (!className.isNullOrEmpty()) {
            StatTracker.putTrackerExtras(intent, this, Class.forName(className))
        }
        IntentActionHelper.launch(
            this,
            intent,
            { result ->
                val emailNew = result.data?.getStringExtra("__intent_data")
                if (emailNew != null) {
                    TokenStore.getMember()?.email = emailNew
                    mBinding.emailTextView.text = emailNew
                }
            },
            { })
    }

    fun unBindWallet() {
        val email = TokenStore.getMember()?.email
        // Without a bound email the user is offered binding first; otherwise the unbind
        // confirmation is shown with its own callback.
        if (email.isNullOrEmpty()) {
            val frodoDialog = FrodoDialog(this)
            frodoDialog.setDialogListener(
                message = getString(R.string.setting_notbind_alert),
                negative = getString(R.string.app_cancel),
                positive = getString(R.string.app_bind_email),
                dialogListener = BindDialogListener(frodoDialog, this)
            )
            frodoDialog.show()
        } else {
            val frodoDialog = FrodoDialog(this)
            frodoDialog.setDialogListener(
                message = getString(R.string.setting_unbind_wallet_dialog_message),
                negative = getString(R.string.app_cancel),
                positive = getString(R.string.setting_unbind_wallet_dialog_enter),
                dialogListener = WalletUnbindCallback(frodoDialog, this)
            )
            frodoDialog.show()
        }
    }

    // Opens the target screen, letting the caller fill its intent first
    private fun launchActivity(target: Class<*>, block: Intent.() -> Unit = {}) {
        val intent = Intent(this, target)
        // The caller's extras are added before the fallback preparation and the tracker extras.
        intent.block()
        // IntentFallback.prepare is applied only when no activity is found for this context.
        val activity = ContextUtils.findActivity(this)
        if (activity == null) {
            IntentFallback.prepare(intent)
        }
        StatTracker.putTrackerExtras(intent, this, target)
        startActivity(intent, null)
    }
}
