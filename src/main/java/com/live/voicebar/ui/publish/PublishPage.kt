/*
 * Opens the publishing screen, gated behind login unless the caller opts out. launch builds a
 * closure that runs inside the activity's lifecycle scope. The closure stops when five or more
 * drafts exist; otherwise it fills a PublishConfiguration and an Intent with draft, owner, post
 * type and optional collection and topic extras, then starts PublishActivity. The closure runs at
 * once when needAuth is false or the user is logged in. Otherwise OneKeyLoginActivity is started
 * for a result: the closure runs on success, and a failure prints and toasts its error.
 */
package com.live.voicebar.ui.publish

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.publish.crawler.ShareCrawlerContent
import com.live.voicebar.ui.publish.crawler.ShareType
import com.live.voicebar.ui.publish.draft.DraftManager
import kotlinx.coroutines.launch
import unnamed.AuthChecker
import unnamed.ContextUtils
import unnamed.HostActivity
import unnamed.IntentActionHelper
import unnamed.IntentFallback
import unnamed.StatTracker

/**
 * 发布页面入口
 */
object PublishPage {

    fun launch(
        activity: HostActivity,
        draftId: Long = 0,
        shareUrl: String = "",
        shareType: ShareType = ShareType.DEFAULT,
        content: String = "",
        needAuth: Boolean = true,
        collection: Collection? = null,
        topic: Topic? = null,
        postType: Long = unnamed.DefaultPostType.value(),
    ) {
        // 闭包：检查草稿数量 + 启动发布页
        val openPublishPage = {
            activity.lifecycleScope.launch {
                // The draft count is read each time the closure runs, so after a login it reflects
                // the state at that moment.
                val count = DraftManager.getDraftCount()
                // With 5 drafts, 5 >= 5 shows the toast and nothing is launched; with 4 drafts the
                // page opens.
                if (count >= 5) {
                    showDefaultToastRes(R.string.publisher_drafts_too_many)
                    return@launch
                }

                val crawler = ShareCrawlerContent(shareUrl, content, shareType)
                val config = com.live.voicebar.ui.publish.PublishConfiguration()
                // The chain turns on mixed content, images, drafts, tags and the media holder
                // icon, and turns off links, video and the camera.
                config.setSupportMixContent(true).setSupportImagePost(true).setSupportDraft(true)
                    .setSupportLinkPost(false).setSupportVideoPost(false).setSupportTag(true).setShareCrawler(crawler).setEnableCamera(false)
                    .setShowMediaHolderIcon(true)

                // The uid is read when the closure runs, not when launch is called.
                val myUid = TokenStore.currentMemberUid

                val intent = Intent(activity, PublishActivity::class.java).apply {
                    putExtra("draft_id", draftId)
                    putExtra("owner_id", myUid)
                    putExtra("post_type", postType)
                    putExtra("publish_configuration", config)
                    // Collection and topic extras are added only when non-null, so a missing key
                    // means none was given.
                    collection?.let { putExtra("publish_collection", it) }
                    topic?.let { putExtra("publish_topic", it) }
                }
                // The fallback is applied only when the activity is no AppCompatActivity.
                if (ContextUtils.findAppCompatActivity(activity) == null) IntentFallback.fallback(intent)
                StatTracker.putTrackerExtras(intent, activity, PublishActivity::class.java)

                activity.startActivity(intent, null)
            }
        }

        // When needAuth is false, the login state is never consulted.
        if (!needAuth) {
            // 直接调用闭包，不经过登录检查
            openPublishPage()
        } else {
            val shouldCheckProfile = AuthChecker.shouldCheckProfile(AuthAction.Publish, false)
            if (TokenStore.isLoggedIn()) {
                openPublishPage()
            } else {
                // 需要登录：跳转 OneKeyLoginActivity，登录后回调 safeThen 继续发布
                val loginIntent = Intent(activity, OneKeyLoginActivity::class.java)
                // The Intent constructor sets an explicit component, so this name is
                // OneKeyLoginActivity's; Class.forName turns it back into a class for the tracker.
                val className = loginIntent.component?.className
                if (!className.isNullOrEmpty()) {
                    val targetClass = Class.forName(className)
                    StatTracker.putTrackerExtras(loginIntent, activity, targetClass)
                }
                IntentActionHelper.launchForResult(activity, loginIntent, safeThen = {
                    it.consume()
                    if (shouldCheckProfile) {
                        openPublishPage()
                    } else {
                        openPublishPage()
                    }
                }, safeFail = {
                    val e = it.error
                    if (e != null) {
                        // Only a non-null error is reported, so a failure without an error passes
                        // silently.
                        e.printStackTrace()
                        showErrorToast(e)
                    }
                })
            }
        }
    }
}
