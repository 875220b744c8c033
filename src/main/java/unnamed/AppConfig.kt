package unnamed

import android.content.pm.ApplicationInfo
import android.view.animation.Interpolator

/** Settings of the voice room's socket, and the room screens' shared layout values. */
class AppConfig private constructor() {

    /** The socket logs its traffic only in a debuggable build. */
    fun isLogEnabled(): Boolean =
        (AppContextProvider.get().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun pingIntervalSeconds(): Long = 30L

    /** 1 turns on the check that closes a connection that doesn't open in time. */
    fun connectTimeoutCheck(): Int = 1

    companion object {
        @JvmStatic
        val instance = AppConfig()

        /** The height of the system navigation bar, which sheets keep free at their bottom. */
        @JvmStatic
        fun getBottomInset(): Int {
            val resources = AppContextProvider.get().resources
            val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

        @JvmStatic
        fun getDefaultInterpolator(): Interpolator = VoiceLiveResources.getDefaultInterpolator()
    }
}
