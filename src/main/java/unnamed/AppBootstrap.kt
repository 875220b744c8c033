package unnamed

import android.app.Application
import com.tencent.mmkv.MMKV

/**
 * First step of the application's start: makes the application context available to the code
 * that reads it through [AppContextProvider], and opens MMKV, where the stat tracker keeps its
 * records from the first activity on.
 */
object AppBootstrap {
    fun start(application: Application) {
        AppContextProvider.set(application)
        MMKV.initialize(application)
    }
}
