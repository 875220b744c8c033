package com.live.voicebar

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import com.live.voicebar.api.entity.AuthType
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.ChatActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import unnamed.StartupGate

/**
 * The real App (Robolectric creates it from the manifest for each test) as a user leaves it after
 * the first start: the server stand-in behind it, the privacy terms agreed and App.initialize run,
 * as PrivacyDialog's agree does, and the app's own guest sign-in done and stored. The device has an
 * ANDROID_ID, as every device has.
 */
object AppHost {
    fun start(): App {
        StubApi.server
        val app = device()
        // AppCompat's static list of screens outlives a test: the night mode set below would
        // recreate the screens that earlier tests left
        ReflectionHelpers.getStaticField<MutableCollection<*>>(AppCompatDelegate::class.java, "sActivityDelegates").clear()
        StartupGate.allow()
        app.initialize(app)
        // the theme's first value sets the night mode on the main thread, and the app's own sign-in
        // stores its token; screens start, and a test signs in, once the token has stayed for 1 s
        val until = System.currentTimeMillis() + 6000
        var token = ""
        var since = System.currentTimeMillis()
        while (System.currentTimeMillis() < until) {
            if (TokenStore.getToken() != token) {
                token = TokenStore.getToken()
                since = System.currentTimeMillis()
            } else if (token.isNotEmpty() && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO
                && System.currentTimeMillis() - since > 1000) {
                break
            }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return app
    }

    private fun device(): App = (RuntimeEnvironment.getApplication() as App).also {
        Settings.Secure.putString(it.contentResolver, Settings.Secure.ANDROID_ID, "5f0c2b7a9e314d68")
    }

    /**
     * As [start], with a member of the stand-in signed in by phone on this device before the start
     * (its token, which the app's sign-in then renews): the app and the member's id.
     */
    fun signedIn(): Pair<App, Long> {
        device()
        val (mid, token) = StubApi.account()
        val password = StubApi.server.state.account(mid)!!.password
        runBlocking { TokenStore.saveToken(Member(id = mid), token, AuthType.Phone, password) }
        val app = start()
        val until = System.currentTimeMillis() + 5000
        while (TokenStore.getToken() == token && System.currentTimeMillis() < until) Thread.sleep(50)
        return app to mid
    }

    /**
     * Runs the main looper (advancing its clock by [step] each time, when given) until [condition]
     * holds or [timeoutMs] has passed; whether it holds.
     */
    fun waitFor(timeoutMs: Long = 8000, step: Duration = Duration.ZERO, condition: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > until) return false
            Thread.sleep(50)
            if (step.isZero) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(step)
        }
        return true
    }

    /** As [waitFor], and fails the test, telling [what] it waited for, when the condition doesn't come to hold. */
    fun waitFor(what: String, step: Duration = Duration.ZERO, condition: () -> Boolean) =
        assertTrue(what, waitFor(step = step, condition = condition))

    /** A finger's tap: a touch at the middle of [view], as its window dispatches it (a view with no size, or under another, gets none). */
    fun tap(view: View) {
        val xy = IntArray(2).also { view.getLocationInWindow(it) }
        touchAt(view.rootView, xy[0] + view.width / 2f, xy[1] + view.height / 2f)
    }

    /** A finger's touch (down, up) at ([x], [y]) of [root], as [root] dispatches it to what lies there. */
    fun touchAt(root: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, it, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for each count of [counts] rows that [listed] gives, pulling [list] up at its end for the next page until the last. */
    fun pageThrough(counts: List<Int>, listed: () -> Int, list: () -> RecyclerView) {
        for (count in counts) {
            waitFor("$count rows are listed", Duration.ofMillis(100)) { listed() == count }
            if (count != counts.last()) {
                val view = list()
                view.scrollToPosition(count - 1)
                pullUp(view)
            }
        }
    }

    /** A finger drawn up [list] from its lower part, as a user pulls it for more lines, then lifted. */
    fun pullUp(list: View) {
        val xy = IntArray(2).also { list.getLocationInWindow(it) }
        val x = xy[0] + list.width / 2f
        val y = xy[1] + list.height * 3 / 4f
        val t = SystemClock.uptimeMillis()
        list.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..12) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            list.rootView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - 50f * i, 0))
        }
        list.rootView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - 600f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A [width] by [height] PNG photo named [name] in the device's camera folder. */
    fun photo(app: App, name: String, width: Int = 40, height: Int = 30): File = File(app.filesDir, "DCIM/$name").apply {
        parentFile!!.mkdirs()
        outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Waits (the clock running) until the app starts a [type] screen, and creates that screen from its intent. */
    fun <T : Activity> startedScreen(app: App, type: Class<T>): ActivityController<T> {
        waitFor(step = Duration.ofMillis(100)) { shadowOf(app).peekNextStartedActivity()?.component?.className == type.name }
        return Robolectric.buildActivity(type, shadowOf(app).nextStartedActivity).setup()
    }

    /** The one-to-one chat with member [mid], as ChatActivity.open asks for it and the app starts it. */
    fun chatWith(app: App, mid: Long): ChatActivity {
        ChatActivity.open(Member(id = mid))
        return startedScreen(app, ChatActivity::class.java).get()
    }
}
