/*
 * Start-up step that enables stat syncing, schedules a sync after StatSync.syncIntervalMs,
 * installs the app usage tracker on the application and then logs. It reports priority 1 to
 * whatever orders initializers.
 */
package unnamed

import android.app.Application
import com.live.voicebar.analytics.StatSync
import com.live.voicebar.initializer.logger
import javax.inject.Inject

class StatInitializer @Inject constructor() : Initializer {

    override fun init(application: Application) {
        StatSync.run {
            isEnabled = true
            scheduleDelayed(StatSync.syncIntervalMs)
        }
        AppUsageTracker.install(application);
        logger.info("StatReporter-初始化","初始化， call bindApplication")
    }

    override fun priority(): Int = 1
}
