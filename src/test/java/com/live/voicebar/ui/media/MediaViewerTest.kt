/*
 * Drives MediaActivity, the media viewer, under Robolectric along two paths: a photo tapped in a
 * post's detail grid, and a video passed straight in the viewer's intent and opened twice. The
 * photo test creates a post as another member and then reads it back as a guest. It then follows
 * each intent that a screen records, building the next activity from it. It checks the viewer's
 * media list, its current item and that the image fills its page. The video test waits on the
 * player from MockVideoProvider.provider() to reach STATE_READY once per viewer. It fully tears
 * down the first viewer before it opens the second.
 */
package com.live.voicebar.ui.media

import android.content.Intent
import android.os.Looper
import com.google.android.exoplayer2.Player
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Image
import com.live.voicebar.api.entity.ImageSource
import com.live.voicebar.api.entity.Media
import com.live.voicebar.api.entity.OssObject
import com.live.voicebar.api.entity.OssObjectRequest
import com.live.voicebar.api.entity.Video
import com.live.voicebar.api.entity.VideoSource
import com.live.voicebar.api.entity.VideoSourceUrl
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.api.repository.UploadRepository
import com.live.voicebar.ui.detail.PostDetailActivity
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.media.video.MockVideoProvider
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class MediaViewerTest {
    @Test
    fun tappingAPostsPhotoOpensItInTheViewer() {
        val app = AppHost.start()
        val uri = "img/post/gulls.jpg"
        // Both the post and the photo's id come out of one blocking block. The photo is registered
        // and posted while signed in through StubApi.otherMember(). The test then turns guest and
        // picks the same post, by its id, out of the list that recEmotionIndex returns. single
        // throws unless exactly one listed post matches.
        val (post, imageId) = runBlocking {
            StubApi.otherMember()
            // oosGenId answers with resInfo keyed by the uri sent in the request, so the same uri
            // string looks up the new id; the !! fails the test at once if that key is absent.
            val id = UploadRepository().oosGenId(OssObjectRequest(listOf(OssObject(0, 64, 48, "jpeg", 0, 0, "", "", "img", uri)), "post")).resInfo[uri]!!.id
            val pid = PublishRepository().createEmotionPost("", "two gulls", listOf(id), null)!!.id
            StubApi.guest()
            PostReviewRepository().recEmotionIndex(null).list!!.single { it.id == pid } to id
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // openByPost only starts an activity, and Robolectric records the intent rather than
        // launching it, so the next line builds PostDetailActivity from the recorded
        // nextStartedActivity.
        PostDetailActivity.openByPost(main, post)
        val detail = Robolectric.buildActivity(PostDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val grid = detail.binding.postLayout.gridImages
        // The grid fills after the post binds, so the test waits for exactly one child, the post's
        // only photo, before tapping it.
        AppHost.waitFor("the post's photo shows") { grid.childCount == 1 }

        grid.getChildAt(0).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MediaActivity::class.java.name, opened.component?.className)
        val viewer = Robolectric.buildActivity(MediaActivity::class.java, opened).setup().get()
        // Idling the main looper runs the work the viewer posted during setup, so its media list
        // and its fragment pages exist before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(imageId), viewer.mediaList.map { it.id })
        assertEquals(imageId, viewer.currentMedia?.id)
        // With one media item there is one ImageFragment; single throws if the pager made none or
        // several.
        val page = viewer.supportFragmentManager.fragments.filterIsInstance<ImageFragment>().single().requireView()
        val photo = page.findViewById<android.view.View>(com.norlavio.mojito.R.id.image)
        assertEquals("the photo fills the viewer", page.width to page.height, photo.width to photo.height)
    }

    @Test
    fun aVideoGetsReadyInTheViewerAfterAnEarlierViewerClosed() {
        val app = AppHost.start()
        // one second of silent 8 kHz PCM in a WAV file stands in for the clip: the player reads it without a codec
        val clip = java.io.File(app.cacheDir, "clip.wav").apply {
            // ByteBuffer.allocate zero-fills, so only the header is written and the 16000 data
            // bytes stay zero: 8000 samples a second × 2 bytes (block align 2, 16 bits, one
            // channel) × 1 s. The RIFF size 36 + 16000 is the 44-byte header plus data, less the 8
            // bytes of the RIFF tag and size field.
            writeBytes(java.nio.ByteBuffer.allocate(44 + 16000).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + 16000); put("WAVE".toByteArray()); put("fmt ".toByteArray())
                putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
                put("data".toByteArray()); putInt(16000)
            }.array())
        }
        val thumb = ImageSource(64, 48, "")
        val video = Media(id = 7L, type = "video", image = Image(origin = thumb, small = thumb),
            video = Video(width = 64, height = 48, duration = 1, sources = listOf(VideoSource(0L, listOf(VideoSourceUrl(clip.absolutePath))))))
        // Both rounds check the player that MockVideoProvider.provider() hands out. The second
        // round shows that a viewer opened after the first one was destroyed still brings that
        // player to STATE_READY.
        for (round in listOf("first", "second")) {
            // MediaActivity takes its list from "__intent_list" and its starting position from
            // "__intent_index"; index 0 selects the only video.
            val opened = Intent(app, MediaActivity::class.java).putParcelableArrayListExtra("__intent_list", arrayListOf(video)).putExtra("__intent_index", 0)
            val viewer = Robolectric.buildActivity(MediaActivity::class.java, opened).setup()
            AppHost.waitFor("the $round viewer's video gets ready", Duration.ofMillis(100)) { MockVideoProvider.provider().getPlayer().playbackState == Player.STATE_READY }
            // pause, stop and destroy carry this viewer through the end of its lifecycle before
            // the next round builds a new one.
            viewer.pause().stop().destroy()
        }
    }
}
