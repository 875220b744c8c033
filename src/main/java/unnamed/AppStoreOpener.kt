/*
 * Sends the user to a store page for an app, preferring the Play Store app and otherwise falling
 * back to a system chooser. openAppPage supplies the fallback web address and the running app's
 * package name to launchStoreOrChooser. That method checks whether the Play Store is present
 * through isPackageInstalled, which in turn relies on getPackageInfoOrNull returning null for any
 * lookup failure.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import com.live.voicebar.HandleDeepLinkActivity
import com.live.voicebar.initializer.logger

object AppStoreOpener {
    fun openAppPage(activity: HostActivity) {
        val packageUri: Uri = Uri.Builder().scheme("https").authority("store.example").build()
        // A null package name becomes "", which makes launchStoreOrChooser skip the Play Store
        // branch and go straight to the chooser.
        launchStoreOrChooser(activity, activity.packageName ?: "", packageUri)
    }

    /**
     * Returns null both for an empty name and for any exception, such as a package that is not
     * installed, so callers only need a null check.
     */
    fun getPackageInfoOrNull(packageName: String): PackageInfo? {

        if (packageName.isEmpty()) {
            return null
        }
        try {
            val context = AppContextProvider.get()
            val packageManager = context.packageManager
            // The flag API changes with the SDK: Tiramisu and later take PackageInfoFlags, P up to
            // Tiramisu take GET_SIGNING_CERTIFICATES as an int, and older versions take
            // GET_SIGNATURES.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
            }
            return packageInfo
        } catch (ex: Exception) {
            ex.printStackTrace()
            logger.error(ContextUtils.getTag(this), ex)
            return null
        }

    }

    fun isPackageInstalled(pkgName: String?): Boolean {
        if (pkgName == null || pkgName.isEmpty()) {
            return false
        }
        return getPackageInfoOrNull(pkgName) != null
    }

    fun launchStoreOrChooser(activity: HostActivity, packageName: String, uri: Uri) {
        try {
            // The Play Store path needs both a non-empty package name and an installed Play Store
            // app. If it throws, for example because no activity handles the intent, the exception
            // is swallowed and the chooser below runs instead.
            if (packageName.isNotEmpty() && isPackageInstalled("com.android.vending")) {
                val uri = Uri.Builder().scheme("http").authority("play.google.com").appendPath("store")
                    .appendPath("apps").appendPath("details").appendQueryParameter("id", packageName).build()
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(uri)
                intent.setPackage("com.android.vending")
                activity.startActivity(intent)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(uri)
        val chooser = Intent.createChooser(intent, "")
        // From API 24 (N), the app's own HandleDeepLinkActivity is left out of the chooser so the
        // link is not offered back to this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            chooser.putExtra(
                Intent.EXTRA_EXCLUDE_COMPONENTS,
                arrayOf<Parcelable>(
                    ComponentName(
                        activity.application,
                        HandleDeepLinkActivity::class.java
                    )
                )
            )
        }
        activity.startActivity(chooser)
    }
}
