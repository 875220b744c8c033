/*
 * Shows an account cancellation screen with a back button and a shadowed cancellation button that
 * opens a confirm dialog. Confirming calls SettingViewModel inside the activity's lifecycle scope.
 * On failure the user stays on this screen. On success AuthManager signs out and the app restarts
 * at MainActivity in a cleared task. Declining or cancelling only closes the dialog.
 */
package com.live.voicebar.ui.setting

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityRequestCancellationBinding
import unnamed.DialogCallback
import unnamed.applyShadow
import unnamed.applyTopInset
import unnamed.launchActivity

class RequestCancellationActivity : BaseBiTeaActivity() {

    /**
     * Lazy, so the binding is inflated on first use, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityRequestCancellationBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<SettingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The callback pads the navigation bar down by the status bar height so the bar is not
        // drawn under it.
        setupStatusBar {
            binding.navigationBar.applyTopInset(statusBarHeight)
        }

        binding.backIcon.setOnSafeClickListener {
            finish()
        }

        // Shadow sizes are converted from dp to pixels with the system display metrics and then
        // truncated. At density 2.0 the values 4, 8 and 1 dp become 8, 16 and 2 px, while 1 dp at
        // density 0.75 truncates to 0.
        binding.cancellation.applyShadow(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt(),
            shadowOffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            reverse = false,
            alpha = 0.2f
        )
        binding.cancellation.setOnSafeClickListener {
            FrodoDialog(this@RequestCancellationActivity).apply {
                val dialogContext = this@RequestCancellationActivity
                setDialogListener(
                    title = dialogContext.getString(R.string.cancelled_alert_title),
                    message = dialogContext.getString(R.string.cancelled_alert_content),
                    negative = dialogContext.getString(R.string.cancelled_alert_cancel),
                    positive = dialogContext.getString(R.string.cancelled_alert_confirm),
                    dialogListener = object : DialogCallback {
                        override fun onPositive(dialog: DialogInterface) {
                            SDProgressHUD.show(this@RequestCancellationActivity)
                            // The cancellation request suspends, so it runs in a coroutine tied to
                            // this activity's lifecycle.
                            this@RequestCancellationActivity.lifecycleScope.launch {
                                val isSuccess = viewModel.cancellation()
                                if (!isSuccess) {
                                    ProgressHUB.dismiss(this@RequestCancellationActivity)
                                } else {
                                    // The navigation steps run only in the sign-out callback,
                                    // after AuthManager has finished.
                                    AuthManager.unAuth {
                                        ProgressHUB.dismiss(this@RequestCancellationActivity)
                                        val mainActivity = MainActivity.currentActivity()
                                        // Any existing MainActivity instance is finished first,
                                        // and the safe call skips this when none exists.
                                        mainActivity?.finish()
                                        this@RequestCancellationActivity.launchActivity<MainActivity> {
                                            // NEW_TASK with CLEAR_TASK starts MainActivity as the
                                            // root of a fresh task, so back cannot return to
                                            // signed-in screens.
                                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        }
                                        finish()
                                    }
                                }
                            }
                            // launch returns at once, so the dialog closes while the request is
                            // still running.
                            this@apply.dismiss()
                        }

                        override fun onNegative(dialog: DialogInterface) {
                            this@apply.dismiss()
                        }

                        override fun onCancel(dialog: DialogInterface) {
                            this@apply.dismiss()
                        }
                    }
                )
                show()
            }
        }
    }
}
