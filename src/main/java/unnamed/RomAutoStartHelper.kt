/*
 * Tells the device's vendor ROM from RomUtil flags, with a brand-name check added for some
 * vendors. It also names the activity in each vendor's security app where the user lets apps start
 * on their own. Callers check a vendor first and then build that vendor's component.
 */
package unnamed

import android.content.ComponentName
import android.os.Build
import java.util.Locale

/**
 * Which vendor ROM the device runs (through [RomUtil]) and the screen of each vendor's security
 * app where the user lets an app start by itself.
 */
object RomAutoStartHelper {
    /**
     * The brand is lowercased with Locale.ROOT so that comparisons don't depend on the device
     * locale (a Turkish locale, for one, lowercases "I" differently).
     */
    private val brand: String get() = Build.BRAND.lowercase(Locale.ROOT)

    fun isMiui(): Boolean = RomUtil.isMiui

    /**
     * The brand check catches Huawei and Honor phones that RomUtil does not flag as EMUI.
     */
    fun isHuawei(): Boolean = RomUtil.isEmui || brand == "huawei" || brand == "honor"

    fun isOppo(): Boolean = RomUtil.isOppo

    fun isVivo(): Boolean = RomUtil.isVivo

    fun isSamsung(): Boolean = RomUtil.isSamsung

    /**
     * The brand check catches Meizu phones that RomUtil does not flag as Flyme.
     */
    fun isFlyme(): Boolean = RomUtil.isFlyme || brand == "meizu"

    fun isGionee(): Boolean = brand == "gionee"

    fun isQihoo(): Boolean = RomUtil.isQikuOr360

    /** Stock Android builds, whose plain settings screen is the nearest place. */
    fun isAndroidSettings(): Boolean = RomUtil.isGoogle || RomUtil.isOnePlus

    fun isLetv(): Boolean = RomUtil.isLetv

    /**
     * Each of these methods only names a package and activity. Nothing here checks that the
     * package is installed or that the activity exists on this device.
     */
    fun huaweiAutoStartComponent() = ComponentName(
        "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
    )

    fun oppoAutoStartComponent() = ComponentName(
        "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"
    )

    fun vivoAutoStartComponent() = ComponentName(
        "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
    )

    fun samsungAutoStartComponent() = ComponentName(
        "com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"
    )

    fun flymeAutoStartComponent() = ComponentName(
        "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"
    )

    fun gioneeAutoStartComponent() = ComponentName(
        "com.gionee.softmanager", "com.gionee.softmanager.MainActivity"
    )

    fun qihooAutoStartComponent() = ComponentName(
        "com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"
    )
}
