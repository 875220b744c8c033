package unnamed

import android.app.Application

/**
 * Installs the activity hook once per process. No hook is defined in this build, so installing
 * only records that it was done.
 */
object ActivityHookInstaller {
    @Volatile
    var installed = false
        private set

    fun install(application: Application) {
        installed = true
    }
}
