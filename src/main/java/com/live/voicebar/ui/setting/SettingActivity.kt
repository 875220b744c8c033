/*
 * Settings screen that binds each row of an inflated view binding to a click handler. Most rows
 * open another settings activity through the same steps: build an explicit intent, ask
 * ContextUtils.findHost for a host, call IntentFallback.prepare when none is found, add tracker
 * extras through StatTracker, then start it. All listeners and the language label are set in
 * initView, which runs inside the setupStatusBar callback, after the activity's content view is
 * set. Logging out goes through a confirm dialog and AuthManager.unAuth, then relaunches
 * MainActivity in a cleared task. Picking a language is handed to SwitchLanguageSheet, and its
 * result is handled by a coroutine on lifecycleScope.
 */
package com.live.voicebar.ui.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.configuration.BiTeaLanguageManager
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.member.InteractiveContentActivity
import com.live.voicebar.ui.setting.safe.SafeSettingActivity
import com.live.voicebar.ui.setting.youth.YouthSettingActivity
import com.live.voicebar.ui.webview.feedback.FeedBackPage
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Locale
import unnamed.ActivitySettingBinding
import unnamed.BasePageActivity
import unnamed.ContextUtils
import unnamed.DialogCallback
import unnamed.IntentFallback
import unnamed.PageAnnotation
import unnamed.PermissionUtil
import unnamed.StatTracker
import unnamed.applyPadding

@PageAnnotation(alternate = "setting", name = "设置页")
class SettingActivity : BasePageActivity() {

    /**
     * Inflated lazily; the first access is in onCreate, where the root view becomes the content
     * view, so later accesses reuse the same binding.
     */
    internal val binding by lazy { ActivitySettingBinding.inflate(layoutInflater) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The navigation bar is padded by statusBarHeight from this callback's scope, and initView
        // runs only after that padding is applied.
        setupStatusBar {
            binding.frodoNavigation.applyPadding(statusBarHeight)
            initView()
        }
    }

    private fun initView() {
        binding.frodoNavigation.setOnBackListener { onBackPressed() }
        binding.frodoNavigation.setTitle(getString(R.string.profile_sheet_setting))

        binding.accountSetting.setOnSafeClickListener {
            val context: Context = this
            val intent = Intent(this, AccountSettingActivity::class.java)
            // A null host only adds the IntentFallback.prepare step; tracker extras are still
            // added afterwards in both cases.
            val host = ContextUtils.findHost(context)
            if (host == null) {
                IntentFallback.prepare(intent)
            }
            StatTracker.putTrackerExtras(intent, context, AccountSettingActivity::class.java)
            // Both branches start the intent the same way, so the host check only decides whether
            // prepare ran earlier.
            if (host != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }

        // runBlocking holds the main thread until both the current language string and its display
        // name are ready; the label is set once here and this code does not refresh it after a new
        // language is picked.
        binding.currentLanguage.text = runBlocking {
            val language = BiTeaLanguageManager.getCurrentLanguageString()
            BiTeaLanguageManager.getLanguageDisplayName(this@SettingActivity, language)
        }

        binding.switchLanguage.setOnSafeClickListener { openLanguageSwitch() }

        binding.youthSetting.setOnSafeClickListener {
            //青少年模式
            val context: Context = this
            val intent = Intent(this, YouthSettingActivity::class.java)
            val host = ContextUtils.findHost(context)
            if (host == null) {
                IntentFallback.prepare(intent)
            }
            StatTracker.putTrackerExtras(intent, context, YouthSettingActivity::class.java)
            if (host != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }

        binding.safeSetting.setOnSafeClickListener {
            val context: Context = this
            val intent = Intent(this, SafeSettingActivity::class.java)
            val host = ContextUtils.findHost(context)
            if (host == null) {
                IntentFallback.prepare(intent)
            }
            StatTracker.putTrackerExtras(intent, context, SafeSettingActivity::class.java)
            if (host != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
        binding.blackListSetting.setOnSafeClickListener {
            val context: Context = this
            val intent = Intent(this, InteractiveContentActivity::class.java)
            // The target activity receives this fixed string under the "__intent_extra" key,
            // unlike the other rows, which pass no extra.
            intent.putExtra("__intent_extra", "黑名单")
            val host = ContextUtils.findHost(context)
            if (host == null) {
                IntentFallback.prepare(intent)
            }
            StatTracker.putTrackerExtras(intent, context, InteractiveContentActivity::class.java)
            if (host != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
        binding.feedbackSetting.setOnSafeClickListener {
            FeedBackPage.openPage(this)
        }

        binding.aboutSetting.setOnSafeClickListener {
            val context: Context = this
            val intent = Intent(this, SettingAboutActivity::class.java)
            val host = ContextUtils.findHost(context)
            if (host == null) {
                IntentFallback.prepare(intent)
            }
            StatTracker.putTrackerExtras(intent, context, SettingAboutActivity::class.java)
            if (host != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }

        binding.logOut.setOnSafeClickListener {
            // A new dialog is created on each click, and the callbacks below close that same
            // instance.
            val troodDialog = FrodoDialog(this)
            troodDialog.setDialogListener(
                message = "确定要退出当前登录账号吗？",
                negative = getString(R.string.app_cancel),
                positive = getString(R.string.alert_confirm),
                dialogListener = object : DialogCallback {
                    override fun onNegative(dialog: DialogInterface) {
                        // The negative button and a cancel of the dialog both call cancel and then
                        // dismiss, so either way the dialog closes without logging out.
                        troodDialog.cancel()
                        troodDialog.dismiss()
                    }

                    override fun onPositive(dialog: DialogInterface) {
                        // The dialog is closed before the progress overlay is shown, so the
                        // overlay is not stacked under it.
                        troodDialog.dismiss()
                        SDProgressHUD.show(this@SettingActivity)

                        // Everything below runs only when unAuth invokes its callback; if it never
                        // does, the progress overlay stays up and this screen stays open.
                        AuthManager.unAuth {
                            ProgressHUB.dismiss(this@SettingActivity)
                            // Any MainActivity still recorded in currentActivity is finished
                            // first; when it is null, the safe call skips this step.
                            MainActivity.currentActivity?.finish()
                            val context: Context = this@SettingActivity
                            val intent = Intent(this@SettingActivity, MainActivity::class.java)
                            // CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK;
                            // both flags are set so the task is cleared.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            val host = ContextUtils.findHost(context)
                            if (host == null) {
                                IntentFallback.prepare(intent)
                            }
                            StatTracker.putTrackerExtras(intent, context, MainActivity::class.java)
                            if (host != null) {
                                context.startActivity(intent, null)
                            } else {
                                context.startActivity(intent, null)
                            }
                            // Finishing this screen too leaves the new MainActivity as the only
                            // screen in its task.
                            finish()
                        }
                    }

                    override fun onCancel(dialog: DialogInterface) {
                        troodDialog.cancel()
                        troodDialog.dismiss()
                    }
                }
            )
            troodDialog.show()
        }

        binding.pushSetting.setOnSafeClickListener {
            val context: Context = this
            val intent = Intent(this, PushVivoSettingActivity::class.java)
            val host = ContextUtils.findHost(context)
            if (host == null) {
                IntentFallback.prepare(intent)
            }
            StatTracker.putTrackerExtras(intent, context, PushVivoSettingActivity::class.java)
            if (host != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }

        // The push row stays hidden whenever push is reported disabled; its click listener is
        // still attached, but the row cannot be tapped while it is gone.
        if (PermissionUtil.isPushDisabled()) {
            binding.pushSetting.visibility = View.GONE
        }

        binding.innerPushSetting.setOnSafeClickListener {
            val context: Context = this
            val intent = Intent(this, PushInnerSettingActivity::class.java)
            val host = ContextUtils.findHost(context)
            if (host == null) {
                IntentFallback.prepare(intent)
            }
            StatTracker.putTrackerExtras(intent, context, PushInnerSettingActivity::class.java)
            if (host != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
    }

    private fun openLanguageSwitch() {
        val sheet = SwitchLanguageSheet()
        // The selected Locale may be null; it is passed as it is, together with this activity, to
        // the closure launched on lifecycleScope, so that work is cancelled if the activity is
        // destroyed.
        sheet.onLanguageSelected = { result: Locale? ->
            lifecycleScope.launch(block = SettingActivityOpenLanguageSwitchClosure1x1x1(this@SettingActivity, result))
        }
        // The simple class name is used as the fragment tag.
        sheet.show(
            supportFragmentManager,
            SwitchLanguageSheet::class.java.simpleName
        )
    }
}
