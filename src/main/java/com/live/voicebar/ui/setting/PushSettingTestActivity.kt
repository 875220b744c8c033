/*
 * Shows a notice about personalized content recommendation, with the app version text appended, on
 * a tappable button. Tapping the button opens a two-choice dialog. Confirming builds a log archive
 * and copies it under the app's external files directory with a timestamped name. Declining sends
 * feedback. Both tasks run on the app-wide coroutine scope, so they keep going after the dialog
 * closes and after this screen finishes. A second view is set to load a remote image when tapped,
 * but it starts hidden.
 */
package com.live.voicebar.ui.setting

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.storage.Storage
import com.live.voicebar.ui.dialog.FrodoDialog
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.AppContextProvider
import unnamed.AppScopes
import unnamed.BuildInfo
import unnamed.DialogCallback
import unnamed.ImageLoader
import unnamed.PageAnnotation
import unnamed.PushSettingTestBinding
import unnamed.ViewUtils
import java.io.File
import java.util.Date

@PageAnnotation(name = "关于页", alternate = "setting_about")
class PushSettingTestActivity() : BaseBiTeaActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; all later uses share
     * that one instance.
     */
    private val binding by lazy {
        PushSettingTestBinding.inflate(layoutInflater)
    }

    /**
     * Shown verbatim as four numbered question-and-answer sections, using tab and newline
     * characters for layout.
     */
    private val recommendAlgorithmNotice: String = "1.\t为什么要为您提供个性化内容？\n" +
            "为了向您展示或提供您感兴趣的、更加符合您实际需求的信息或为您推送更适合您的特定功能和/或服务，使您获得更好的用户体验，我们在广场、群组、营地、「瞬间」话题、智能辅助聊天内容和搜索结果等服务功能中向您展示、推荐或推送与您有更高匹配及关联程度的内容。\n" +
            "2.\t个性化内容推荐会使用您的哪些个人信息？\n" +
            "我们会使用您注册时提供的基本资料（包括年龄/生日、性别、）、您使用服务期间产生的行为数据（包括注册时间、「瞬间」、用户互动记录、网络日志）、消费情况和设备信息。\n" +
            "3.\t内容推荐算法的运行机制是怎样的？\n" +
            "我们可能会根据您的以上个人信息，使用计算机技术进行数据分析、综合统计并通过特定算法提取用户特征与偏好，形成用户画像，并据此向您推荐您感兴趣的内容。\n" +
            "4.\t如何关闭个性化内容推荐功能？\n" +
            "设置中关闭个性化推荐后，您看到的内容将与您的偏好相关度降低。"

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The callback supplies statusBarHeight, so the navigation bar is pushed down by exactly
        // the status bar's height.
        setupStatusBar {
            ViewUtils.setTopPadding(binding.frodoNavigation, statusBarHeight)
        }

        binding.frodoNavigation.apply {
            setOnBackListener {
                finish()
            }
            setTitle("内容推荐算法说明")
        }

        binding.likeButton.apply {
            // The version text is joined straight onto the last sentence of the notice, with no
            // newline between them.
            text = recommendAlgorithmNotice  + BuildInfo.versionText(AppContextProvider.appContext())
        }

        binding.likeButton.setOnClickListener {
            showLikeDialog(this, it)
        }
        // Loads the remote image into this same view and passes two chat-bubble drawables to the
        // loader.
        binding.test9Png.setOnSafeClickListener {
            ImageLoader.load(binding.test9Png,
                "https://test-img.example/img/png/id/1555",
                R.drawable.chat_bubble_other,
                R.drawable.chat_bubble_self
            )
        }
        // The view starts hidden, so its click loader only matters once something makes it
        // visible.
        binding.test9Png.visibility = View.GONE
    }

    /**
     * The activity is passed in explicitly because the dialog callbacks need it later to find the
     * external files directory.
     */
    private fun showLikeDialog(activity: PushSettingTestActivity, view: View) {
        val likeDialog = FrodoDialog(activity)
        likeDialog.setDialogListener(
            message = "喜欢萤光APP么，点赞一下！",
            negative = "取消",
            positive = "确定",
            dialogListener = object : DialogCallback {
                override fun onPositive(dialog: DialogInterface) {
                    likeDialog.dismiss()
                    // Runs on the app scope rather than a screen scope, so the copy finishes even
                    // if the activity is destroyed meanwhile.
                    AppScopes.appScope().launch {
                        // The archive is created before the path check, so it exists even when it
                        // is never copied.
                        val zipFile = Feedback.createLogFile()
                        val path: String? = activity.getExternalFilesDir("")?.absolutePath
                        // getExternalFilesDir returns null when external storage is unavailable;
                        // in that case the copy is skipped.
                        if (path != null) {
                            val dir: File = File(path + File.separator + "call-back-log")
                            Storage.ensureDirectory(dir)
                            val time = Feedback.dateFormat.format(Date(System.currentTimeMillis()))
                            // The target is <external files>/call-back-log/<formatted time>.zip.
                            // Because overwrite is true, a second copy within the same formatted
                            // time replaces the first.
                            zipFile.copyTo(File("${dir.absolutePath}", time + ".zip"), true)
                        }
                    }
                }

                override fun onNegative(dialog: DialogInterface) {
                    likeDialog.cancel()
                    likeDialog.dismiss()
                    AppScopes.appScope().launch {
                        // Feedback is sent on the app scope, so it outlives this dialog.
                        Feedback.sendFeedback()
                    }
                }

                // A cancelled dialog neither copies logs nor sends feedback.
                override fun onCancel(dialog: DialogInterface) {
                    likeDialog.cancel()
                    likeDialog.dismiss()
                }
            }
        )
        likeDialog.show()
    }
}
