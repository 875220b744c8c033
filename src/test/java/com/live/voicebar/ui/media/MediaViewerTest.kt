package com.live.voicebar.ui.media

import android.content.Intent
import android.os.Looper
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.OssObject
import com.live.voicebar.api.entity.OssObjectRequest
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.api.repository.UploadRepository
import com.live.voicebar.ui.detail.PostDetailActivity
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class MediaViewerTest {
    @Test
    fun tappingAPostsPhotoOpensItInTheViewer() {
        val app = AppHost.start()
        val uri = "img/post/gulls.jpg"
        val (post, imageId) = runBlocking {
            StubApi.otherMember()
            val id = UploadRepository().oosGenId(OssObjectRequest(listOf(OssObject(0, 64, 48, "jpeg", 0, 0, "", "", "img", uri)), "post")).resInfo[uri]!!.id
            val pid = PublishRepository().createEmotionPost("", "two gulls", listOf(id), null)!!.id
            StubApi.guest()
            PostReviewRepository().recEmotionIndex(null).list!!.single { it.id == pid } to id
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        PostDetailActivity.openByPost(main, post)
        val detail = Robolectric.buildActivity(PostDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val grid = detail.binding.postLayout.gridImages
        AppHost.waitFor("the post's photo shows") { grid.childCount == 1 }

        grid.getChildAt(0).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MediaActivity::class.java.name, opened.component?.className)
        val viewer = Robolectric.buildActivity(MediaActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(imageId), viewer.mediaList.map { it.id })
        assertEquals(imageId, viewer.currentMedia?.id)
        val page = viewer.supportFragmentManager.fragments.filterIsInstance<ImageFragment>().single().requireView()
        val photo = page.findViewById<android.view.View>(com.norlavio.mojito.R.id.image)
        assertEquals("the photo fills the viewer", page.width to page.height, photo.width to photo.height)
    }
}
