/*
 * Shows the youth-mode settings screen. The title and the toggle button follow
 * YouthRecordMgr.isLocked(): when locked, the button opens the unlock screen, and otherwise it
 * opens the lock screen. The labels are set during initViews and again in every onResume, so they
 * pick up a change made on those screens once the user comes back. A long press on the umbrella
 * image opens a dialog. Its confirm button copies a packed log archive into app storage and its
 * cancel button sends feedback, and both jobs run in the app-wide coroutine scope rather than this
 * activity's.
 */
package com.live.voicebar.ui.setting.youth

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.storage.Storage
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.setting.Feedback
import com.mitalin.ktx.setOnSafeClickListener
import java.io.File
import java.util.Date
import unnamed.ActivityYouthSettingBinding
import unnamed.AppScopes
import unnamed.CoroutineLauncher
import unnamed.DialogCallback
import unnamed.launchActivity

class YouthSettingActivity : BaseBiTeaActivity() {

    private val binding: ActivityYouthSettingBinding by lazy {
        ActivityYouthSettingBinding.inflate(
            layoutInflater
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Pushes the back button down by the status bar height so it is not drawn under the bar.
        setupStatusBar {
            val lp = binding.back.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = statusBarHeight
            binding.back.layoutParams = lp
        }
        initViews()
    }
    private fun showRatingDialog(view: View): Boolean {
        val ratingDialog = FrodoDialog(this)
        ratingDialog.setDialogListener(
            message = "喜欢萤光APP么，点赞一下！",
            negative = "取消",
            positive = "确定",
            dialogListener = object : DialogCallback {
                override fun onPositive(dialog: DialogInterface) {
                    ratingDialog.dismiss()
                    // 确定后将日志打包保存到 call-back-log 目录
                    CoroutineLauncher.launch(AppScopes.appScope()) {
                        val logFiles = Feedback.createLogFile()
                        // When external storage is not available this returns null, and no archive
                        // is written.
                        getExternalFilesDir("")?.also {
                            val path = it.absolutePath + File.separator + "call-back-log"
                            val callbackLog = File(path)
                            Storage.ensureDirectory(callbackLog)
                            val date = Feedback.dateFormat.format(Date(System.currentTimeMillis()))
                            // The file is named after the current time through
                            // Feedback.dateFormat, and with overwrite set, an existing file of the
                            // same name is replaced instead of causing a failure.
                            logFiles.copyTo(File(callbackLog.absolutePath, "$date.zip"), true)
                        }
                    }
                }

                override fun onNegative(dialog: DialogInterface) {
                    ratingDialog.cancel()
                    ratingDialog.dismiss()
                    // Launched in the app scope rather than tied to this activity's lifecycle, so
                    // closing the screen does not decide when it runs.
                    CoroutineLauncher.launch(AppScopes.appScope()) {
                        Feedback.sendFeedback()
                    }
                }

                override fun onCancel(dialog: DialogInterface) {
                    ratingDialog.cancel()
                    ratingDialog.dismiss()
                }
            }
        )
        ratingDialog.show()
        // Returning true tells the long-click listener the press was handled.
        return true
    }

    private fun initViews() {
        // Labels must be set before the first frame, since onResume only refreshes them
        // afterwards.
        refreshModeText()
        with(binding) {
            back.setOnSafeClickListener {
                finish()
            }

            openOrCloseYouthMode.setOnSafeClickListener {
                if (YouthRecordMgr.isLocked()) {
                    launchActivity<YouthUnlockActivity> { }
                } else {
                    launchActivity<YouthLockActivity> { }
                }
            }
            imgUmbrella.setOnLongClickListener { rootView ->
                showRatingDialog(rootView)
            }
        }
    }

    private fun refreshModeText() {
        if (YouthRecordMgr.isLocked()) {
            binding.openOrCloseYouthMode.text = "关闭青少年模式"
            binding.title.text = "已开启青少年模式"
        } else {
            binding.openOrCloseYouthMode.text = "开启青少年模式"
            binding.title.text = "青少年模式"
        }

    }

    /**
     * Re-reads the lock state after the user returns from the lock or unlock screen.
     */
    override fun onResume() {
        super.onResume()
        refreshModeText()
    }
}
