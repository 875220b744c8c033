package com.live.voicebar.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.framework.security.AndroidKeyStoreProvider
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.stub.server.StubServer
import com.norlavio.mojito.R
import com.solvevio.voice_live.core.agora.ShadowRtcEngineImpl
import java.io.File
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * The start (build/start.sh): Robolectric, as the app's host, creates App from the manifest and
 * starts SplashActivity with the launcher intent, against the server stand-in. It follows each
 * activity the app starts, then taps MainActivity's five tabs; for each screen it prints the
 * visible texts and saves a PNG under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h720dp-notnight-xhdpi", instrumentedPackages = ["io.agora"],
    shadows = [ShadowAPICrypto::class, ShadowRtcEngineImpl::class, ShadowMMKV::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {
    private val app get() = RuntimeEnvironment.getApplication()
    private val out = File("target/start").apply { deleteRecursively(); mkdirs() }
    private var screens = 0

    @Test
    fun start() {
        // frames come as the clock advances, so that a view that animates for ever lets the queue idle
        ShadowChoreographer.setPaused(true)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f0c2b7a9e314d68")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, "com.live.voicebar.SplashActivity")
        val splash = open(launcher)
        // first start: the privacy dialog holds the splash until the user agrees
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            show("PrivacyDialog", dialog.window!!.decorView)
            dialog.findViewById<View>(R.id.btn_agree).performClick()
            settle()
        }
        val main = (listOf(splash) + follow()).last { it.findViewById<View>(R.id.tabBottle) != null }
        val tabs = listOf("bottle" to R.id.tabBottle, "park" to R.id.tabPark, "emotion" to R.id.tabEmotion,
            "message" to R.id.tabMessage, "profile" to R.id.tabProfile)
        for ((name, id) in tabs) {
            main.findViewById<View>(id).performClick()
            settle()
            show("MainActivity-$name", main.window.decorView)
            follow().forEach { it.finish() } // the login gate's screens, then back to the tabs
            settle()
        }
    }

    /** Opens and shows each activity that the app starts, in turn, until it starts no more. */
    private fun follow(): List<Activity> =
        generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { intent ->
            if (intent.component == null) null.also { println("== leaves the app: $intent") } else open(intent)
        }.toList()

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        show(type.simpleName, activity.window.decorView)
        return activity
    }

    /** Lets the app's background work and the main thread's queue run for a while. */
    private fun settle() = repeat(20) {
        Thread.sleep(100)
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        } catch (e: NullPointerException) {
            // Robolectric's recreate gives the new screen the window focus even when it finished in
            // onCreate, as the splash does when AppCompat recreates it for the theme's night mode
            if (e.stackTrace.none { it.methodName == "windowFocusChanged" }) throw e
            println("== (host) a recreated screen finished at once")
        }
    }

    private fun show(name: String, root: View) {
        val file = File(out, "%02d-%s.png".format(++screens, name))
        println("== $name ($file)")
        texts(root).forEach { println("   $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.window!!.decorView !== root }?.let { d: Dialog ->
            texts(d.window!!.decorView).forEach { println("   [dialog] $it") }
        }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        /**
         * The server stand-in, started before App so that HttpEngine and the room socket read its
         * settings, and the device's key store.
         */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            AndroidKeyStoreProvider.install()
            StubServer.start()
        }
    }
}
