package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

/** Which vendor's Android the phone runs, read from the build's manufacturer and brand. */
object RomUtils {
    private fun maker(): String = (Build.MANUFACTURER ?: "").lowercase(Locale.ROOT)
    private fun brand(): String = (Build.BRAND ?: "").lowercase(Locale.ROOT)
    private fun isAny(vararg names: String): Boolean = names.any { maker().contains(it) || brand().contains(it) }

    /** Stock Android keeps no list of apps allowed to start on their own. */
    fun isAutoStartHidden(): Boolean = isAny("google")
    fun isMiui(): Boolean = isAny("xiaomi", "redmi")
    fun isSamsung(): Boolean = isAny("samsung")
    fun isOnePlus(): Boolean = isAny("oneplus")
    fun isHuawei(): Boolean = isAny("huawei", "honor")
    fun isVivo(): Boolean = isAny("vivo", "iqoo")
    fun isFlyme(): Boolean = isAny("meizu")
    fun isOppo(): Boolean = isAny("oppo", "realme")
    fun isSmartisan(): Boolean = isAny("smartisan")

    /** Vendors whose own settings hold an auto-start page (LeEco, Gionee). */
    fun supportsAutoStartPage(): Boolean = isAny("letv", "leeco", "gionee")

    /** Vendors whose security app manages auto-start (360). */
    fun supportsAutoStartManager(): Boolean = isAny("360", "qiku", "qihoo")
}

/** Facts about installed apps. */
object PackageUtils {
    fun isInstalled(packageName: String): Boolean = try {
        AppContextProvider.get().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/** The app's own name, package and version, shown on the about page. */
object EnterpriseInfoHelper {
    fun getInfo(context: Context): ApplicationInfo = context.applicationInfo
}

/** The app's version as shown to users. */
object BuildInfo {
    fun versionText(context: Context): String = try {
        " v" + context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
