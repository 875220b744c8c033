/*
 * A Robolectric test drives the notice screen against the stub server from start to finish. A
 * signed-in member publishes a post, and a second account likes it and reviews it from another
 * device, so the pushed notices raise the unread count to two. The test then opens the notice
 * screen and checks the two notices, both in the adapter's item list and in the drawn rows. It
 * taps a review row, pushes a further review while the screen is open, leaves through the back
 * button and waits for the unread count to return to zero.
 */
package com.live.voicebar.ui.message.notice

import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.norlavio.mojito.R
import com.live.voicebar.AppHost
import com.live.voicebar.AppHost.waitFor
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.ui.message.cache.NoticeCountManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import unnamed.MessageReview
import unnamed.ReviewHelper
import org.junit.Test
import com.live.voicebar.ui.detail.PostDetailActivity
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class NoticeActivityTest {

    @Test
    fun theNoticesShowTheLikesAndReviewsPushedToTheMemberAndLeavingReadsThem() {
        val (app, me) = AppHost.signedIn()
        // runBlocking finishes the repository call on the test thread, so pid exists before the
        // other account acts on it; the !! fails the test if no post comes back.
        val pid = runBlocking { PublishRepository().createEmotionPost("t", "sunny day", null, null)!!.id }
        // This is checked before the other account acts, so the like and the review below have a
        // connection to arrive on.
        assertTrue("on the push socket", StubApi.onPushSocket(me))
        val (other, otherToken) = StubApi.account()
        StubApi.otherDevice(otherToken, "/record/like", JSONObject().put("pid", pid))
        StubApi.otherDevice(otherToken, "/review/post_review_v2", JSONObject().put("pid", pid).put("review", "lovely photo"))
        // Exactly two: one notice for the like and one for the review.
        waitFor("both notices arrive") { NoticeCountManager.noticeUnread == 2 }

        NoticeActivity.open()
        // open() only starts the activity through the application, so the test builds the screen
        // from the intent it recorded.
        val screen = Robolectric.buildActivity(NoticeActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val notices = screen.get()
        val recycler = notices.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is read once and polled in the waits below, so those waits rely on it showing
        // notices added later.
        val list = (recycler.adapter as FlowAdapter).items
        // The childCount check makes sure both rows are laid out, not merely present in the list.
        waitFor("the notices show") { list.size == 2 && recycler.childCount == 2 }
        val review = list.filterIsInstance<MessageReview>().single()
        assertEquals("lovely photo", review.review?.let(ReviewHelper::getContent))
        // single() picks the one row that has a review content view, and fails if none or two
        // match.
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }.single { it.findViewById<android.view.View>(R.id.tvReviewContent) != null }
        assertEquals("lovely photo", row.findViewById<android.widget.TextView>(R.id.tvReviewContent).text.toString())
        assertEquals(other, review.member?.id)
        AppHost.tap(row.findViewById(R.id.container))
        // nextStartedActivity takes each recorded intent off the queue, so each assertion sees
        // only the screen started by the tap just before it.
        assertEquals(PostDetailActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        AppHost.tap(row.findViewById(R.id.avatar))
        assertEquals(MemberDetailV5Activity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        val like = list.filterIsInstance<MessageLike>().single()
        assertEquals("sunny day", like.post?.content)
        // The like notice lists its members, and here that must be exactly the other account.
        assertEquals(listOf(other), like.members?.memberList?.map { it.id })
        StubApi.otherDevice(otherToken, "/review/post_review_v2", JSONObject().put("pid", pid).put("review", "one more"))
        // The list must grow to three with the new review in front, not at the end.
        waitFor("a review pushed while the notices are open comes first") {
            list.size == 3 && (list.first() as? MessageReview)?.review?.let(ReviewHelper::getContent) == "one more"
        }

        AppHost.tap(notices.findViewById(R.id.ivBack))
        assertTrue(notices.isFinishing)
        // Robolectric runs no lifecycle by itself, so the test pauses, stops and destroys the
        // screen that is finishing.
        screen.pause().stop().destroy()
        waitFor("leaving marks the notices read") { NoticeCountManager.noticeUnread == 0 }
    }
}
