/*
 * Routes app launches to MainActivity. It first closes duplicate or recreated splash instances. It
 * then builds a view intent carrying either a push deep link or the launch intent's data, and
 * starts MainActivity once StartupInitializer is ready. If initialization is already done the
 * launch runs at once; otherwise initPending is set and the same launch lambda is handed to
 * waitForInit. On Android 12 and later, a pre-draw listener returns false while initPending is
 * true, so the window draws no frames until then.
 */
package com.live.voicebar

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.norlavio.mojito.R
import com.gyf.immersionbar.ImmersionBar
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.main.MainActivity
import unnamed.AppUsageTracker
import unnamed.PageAnnotation
import unnamed.StartupInitializer
import unnamed.addNewTaskFlag
import unnamed.applyTarget
import unnamed.findActivity
import unnamed.tag

@PageAnnotation(alternate = "splash", name = "闪屏页")
class SplashActivity : BaseBiTeaActivity() {

    /**
     * Read by the pre-draw listener; true holds off drawing while startup is pending or after a
     * launch has begun.
     */
    private var initPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 应用已在运行时从桌面再次启动，直接关闭闪屏页
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
            && Intent.ACTION_MAIN == intent.action
            && intent.extras == null) {
            finish()
            return
        }

        // AppCompat recreates the splash for the theme's night mode, set on the privacy agree: a copy
        // of a splash that already left for MainActivity closes at once, so the init call runs once
        if (savedInstanceState?.getBoolean("left") == true) {
            finish()
            return
        }

        setContentView(R.layout.activity_splash)

        val bars = ImmersionBar.with(this, false)
        bars.statusBarDarkFont(false)
        bars.autoDarkModeEnable(true)
        bars.init()


        initPending = false

        val contentView = findViewById<View>(android.R.id.content)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Only API 31 and later get this hook; returning false cancels each draw pass while
            // initPending is true.
            contentView!!.viewTreeObserver.addOnPreDrawListener {
                !initPending
            }
        }

        // Shared launch step, run directly or through waitForInit: the app source starts as icon
        // and becomes push only when the extras carry a deeplink key.
        val hasInitCall = {

            AppUsageTracker.getAppSource().set("icon")
            var intentData: Uri? = null
            intent.extras?.apply {
                if (containsKey("deeplink")) {
                    AppUsageTracker.getAppSource().set("push")
                    val deeplink = getString("deeplink")
                    val pushId = getString("push_id")
                    val trace = getString("trace")
                    try {
                        val extraMap = mutableMapOf<String, String>().also { map ->
                            if (pushId != null) map["push_id"] = pushId
                            if (deeplink != null) map["deeplink"] = deeplink
                            if (trace != null) map["trace"] = trace
                        }
                    } catch (e: Throwable) {
                        logger.d(this@SplashActivity.tag, e)
                    }

                    // Example: a deeplink extra holding an empty string falls back to intent.data,
                    // while a non-empty one is parsed and replaces it.
                    intentData = if (!deeplink.isNullOrEmpty()) {
                        Uri.parse(deeplink)
                    } else {
                        this@SplashActivity.intent.data
                    }
                } else {
                    intentData = intent.data
                }
                if (intentData == null) {
                    intentData = intent.data
                }
            } ?: run {
                intentData = intent.data
            }

            val context = this@SplashActivity

            val setupIntent: Intent.() -> Unit = {
                data = intentData
                action = Intent.ACTION_VIEW
            }
            val launchIntent = Intent(this@SplashActivity, MainActivity::class.java)
            launchIntent.setupIntent()
            val hostActivity = findActivity(context)
            if (hostActivity == null) {
                // Without an Activity behind the context the launch needs a new task, so the flag
                // is added only in that case.
                addNewTaskFlag(launchIntent)
            }
            applyTarget(launchIntent, context, MainActivity::class.java)
            context.startActivity(launchIntent, null)

            finish()
        }

        val initializer = StartupInitializer
        // Already initialized: attach and launch now, leaving initPending false so drawing
        // proceeds.
        if (initializer.isInitialized()) {
            initializer.attach(this)
            hasInitCall()
        } else {
            // Set before waitForInit so the pre-draw listener blocks frames until the deferred
            // launch runs.
            initPending = true
            initializer.waitForInit(this, hasInitCall)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as true only if the activity was already finishing, which is what the recreate
        // check in onCreate reads.
        outState.putBoolean("left", isFinishing)
    }

    override fun setupSwipeBack() {
        // nothing.
    }

    override fun finish() {
        // Clears the launch data on this intent so the link is not left on it after the splash
        // closes.
        intent.data = null
        super.finish()
    }

    override fun startActivity(intent: Intent?) {
        // Calls through this single-argument overload mark the splash as leaving, so on API 31 and
        // later no further frames are drawn.
        initPending = true
        super.startActivity(intent)
    }
}
