package unnamed

import android.app.Application

/**
 * First step of the application's start: makes the application context available to the code
 * that reads it through [AppContextProvider].
 */
object AppBootstrap {
    fun start(application: Application) {
        AppContextProvider.set(application)
    }
}
