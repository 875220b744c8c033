package unnamed

import android.app.Activity
import android.content.Intent
import com.live.voicebar.SplashActivity

/**
 * Runs what an entry activity does with its intent only once the app has started up (the user
 * agreed to the privacy terms). Before that the intent goes to the splash screen, which asks
 * first, and the entry activity closes.
 */
object LaunchGuard {
    @JvmStatic
    fun execute(activity: Activity, block: () -> Unit) {
        if (StartupInitializer.isInitialized()) {
            block()
            return
        }
        val intent = Intent(activity.intent).setClass(activity, SplashActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }
}
