/*
 * Detects the device's ROM family by reading vendor system properties through the getprop command,
 * caching the first match, and otherwise falling back to the display string or the manufacturer.
 * The is* properties either go through isRom, which shares the cached romType and romVersion, or
 * compare Build.BRAND directly. The remaining functions build fixed ComponentName values for
 * vendor settings screens, some chosen by API level or by a reflective OS-brand check.
 */
package unnamed

import android.content.ComponentName
import android.os.Build
import android.text.TextUtils
import android.util.Log

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

@Suppress("unused")
object RomUtil {

    private const val emuiProp = "ro.build.version.emui"
    private const val miuiProp = "ro.miui.ui.version.name"
    private const val oppoProp = "ro.build.version.opporom"
    private const val vivoProp = "ro.vivo.os.version"
    private const val smartisanProp = "ro.smartisan.version"

    /**
     * Set by the first isRom call, and every branch of that call leaves it non-null, so later
     * calls compare against it without reading properties again.
     */
    private var romType: String? = null
    /**
     * Holds the matching property's value, Build.DISPLAY when the display string matched, or
     * "unknown" in the manufacturer fallback.
     */
    private var romVersion: String? = null

    /**
     * Reads the five properties in a fixed order and stops at the first non-empty one, so a device
     * that exposes several gets the earliest type. Example: no property set, Build.DISPLAY without
     * the marker and manufacturer "acme" give romType "ACME", so isRom("ACME") is true and every
     * other name is false.
     */
    fun isRom(rom: String): Boolean {
        if (romType != null) {
            return romType == rom
        }

        romVersion = readSystemProperty(miuiProp)
        if (!TextUtils.isEmpty(romVersion)) {
            romType = "MIUI"
            return romType == rom
        }

        romVersion = readSystemProperty(emuiProp)
        if (!TextUtils.isEmpty(romVersion)) {
            romType = "EMUI"
            return romType == rom
        }

        romVersion = readSystemProperty(oppoProp)
        if (!TextUtils.isEmpty(romVersion)) {
            romType = "OPPO"
            return romType == rom
        }

        romVersion = readSystemProperty(vivoProp)
        if (!TextUtils.isEmpty(romVersion)) {
            romType = "VIVO"
            return romType == rom
        }

        romVersion = readSystemProperty(smartisanProp)
        if (!TextUtils.isEmpty(romVersion)) {
            romType = "SMARTISAN"
            return romType == rom
        }

        // Used only when no property answered; the display string is upper-cased with the default
        // locale before the marker search, so the match ignores case.
        romVersion = Build.DISPLAY
        romType = if (romVersion!!.uppercase(Locale.getDefault()).contains("FLYME")) {
            "FLYME"
        } else {
            romVersion = "unknown"
            // Any other device's type is its upper-cased manufacturer, which is the only way names
            // not set by a property branch can match.
            Build.MANUFACTURER.uppercase(Locale.getDefault())
        }

        return romType == rom
    }

    /**
     * Only constructs the ComponentName; nothing here checks that the target activity is
     * installed.
     */
    fun autoRunListComponent(): ComponentName =
        ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity")


    fun permissionMainComponent(): ComponentName? =
        ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity")


    fun startupAppComponent(): ComponentName =
        ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")


    fun smartManagerComponent(): ComponentName =
        ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity")


    /**
     * From API 23 (M) on, parses a flattened name whose leading dot expands relative to the
     * package, which is why the result is nullable; older releases use an explicit class name.
     */
    fun purviewComponent(): ComponentName? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity")
        } else {
            ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity")
        }
    }

    fun chainLaunchComponent(): ComponentName =
        ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")


    /**
     * Looks up a vendor build class and its getOsBrand method by reflection and invokes it; the
     * result is true only when the class's loader exists, that loader has no parent, and the brand
     * equals "harmony". Any lookup or call failure is logged and yields false.
     */
    fun isHarmonyOs(): Boolean {
        return try {
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val osBrand = buildExClass.getMethod("getOsBrand")
            val classLoader = buildExClass.classLoader
            classLoader != null && classLoader.parent == null && "harmony" == osBrand.invoke(buildExClass)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }


    /**
     * Checks run in order, so the OS-brand test wins over API level; API 23–25 and API 28 and
     * above map to the same activity, API 26–27 to a different one, and anything below 23 to a
     * third.
     */
    fun huaweiStartupComponent(): ComponentName {
        return if (isHarmonyOs()) {
            ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity")
        } else if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")
        } else if (Build.VERSION.SDK_INT >= 28) {
            ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
        } else if (Build.VERSION.SDK_INT >= 23) {
            ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
        } else {
            ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")
        }
    }

    /**
     * Prefers Build.MODEL, then Build.MANUFACTURER, and never returns empty: if both are blank the
     * result is "Unknown".
     */
    val model: String
        get() {
            var brand = Build.MODEL
            if (TextUtils.isEmpty(brand)) {
                brand = Build.MANUFACTURER
            }
            if (TextUtils.isEmpty(brand)) brand = "Unknown"
            return brand
        }

    @Suppress("DEPRECATION")
    fun readSystemProperty(name: String): String? {
        var reader: BufferedReader? = null
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec("getprop $name")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            val line = reader.readLine()
            reader.close()
            line
        } catch (e: IOException) {
            Log.e("RomUtil", "Unable to read prop $name", e)
            null
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    Log.e("RomUtil", "BufferedReader.close()", e)
                }
            }
            // The finally block runs on both the success and the failure path, destroying the
            // child process each time.
            process?.destroy()
        }
    }

    val isEmui: Boolean
        get() = isRom("EMUI")

    val isMiui: Boolean
        get() = isRom("MIUI")

    val isVivo: Boolean
        get() = isRom("VIVO")

    val isOppo: Boolean
        get() = isRom("OPPO")

    val isFlyme: Boolean
        get() = isRom("FLYME")

    /**
     * No property branch sets these names, so this is true only through the manufacturer fallback
     * in isRom.
     */
    val isQikuOr360: Boolean
        get() = isRom("QIKU") || isRom("360")

    val isSmartisan: Boolean
        get() = isRom("SMARTISAN")

    /**
     * The brand checks read Build.BRAND directly and neither use nor fill the cached romType.
     */
    val isGoogle: Boolean
        get() = Build.BRAND.lowercase(Locale.getDefault()) == "google"

    val isSamsung: Boolean
        get() = Build.BRAND.lowercase(Locale.getDefault()) == "samsung"

    val isLetv: Boolean
        get() = Build.BRAND.lowercase(Locale.getDefault()) == "letv"

    val isOnePlus: Boolean
        get() = Build.BRAND.lowercase(Locale.getDefault()) == "oneplus"
}
