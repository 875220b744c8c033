/*
 * Drives MessageReceiver with push intents as the system would hand them back. A click opens
 * SplashActivity with the push's link and id, a dismiss or a click without a PushMessage opens
 * nothing, and the to-front action starts SplashActivity even with no message.
 */
package com.calvolin.fiction.receiver

import android.content.Intent
import android.os.Parcel
import com.norlavio.mojito.PushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppContextProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageReceiverTest {
    // one application a process, as on a device (AppContextProvider keeps the first it sees)
    private val app = RuntimeEnvironment.getApplication().also { AppContextProvider.set(it) }
    /**
     * The clicked test expects this url back as the deeplink extra and this messageId as push_id.
     */
    private val message = PushMessage().apply { messageId = "m7"; url = "mojito://post?id=5" }

    // the notification's intent comes back from the system through a parcel, as on a phone
    private fun receive(action: String, extra: PushMessage? = message) = Parcel.obtain().run {
        // The round trip through a parcel means the receiver reads an extra rebuilt from the
        // parcel's bytes, not the PushMessage object put in here.
        Intent(action).putExtra("p_m_extra_data", extra).writeToParcel(this, 0)
        setDataPosition(0)
        // The parcel is recycled as soon as the intent has been read from it, before onReceive
        // runs.
        MessageReceiver().onReceive(app, Intent.CREATOR.createFromParcel(this).also { recycle() })
    }

    @Test
    fun aClickedPushOpensTheSplashWithItsLink() {
        receive("com.calvolin.fiction.push.action.clicked")
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.live.voicebar.SplashActivity", started.component?.className)
        assertEquals("mojito://post?id=5", started.getStringExtra("deeplink"))
        assertEquals("m7", started.getStringExtra("push_id"))
    }

    @Test
    fun aDismissedOrEmptyPushOpensNothingAndToFrontStartsTheApp() {
        receive("com.calvolin.fiction.push.action.delete")
        receive("com.calvolin.fiction.push.action.clicked", null)
        // A single null here shows that neither of the two calls above started any activity.
        assertNull(shadowOf(app).nextStartedActivity)

        receive("com.calvolin.fiction.push.action.2front", null)
        assertEquals("com.live.voicebar.SplashActivity", shadowOf(app).nextStartedActivity.component?.className)
    }
}
