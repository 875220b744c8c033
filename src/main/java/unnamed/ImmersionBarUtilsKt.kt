/*
 * Exposes system bar heights as extension properties delegating to ImmersionBar: status bar height
 * for an Activity, Fragment or Context, navigation bar height for an Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar

val Activity.statusBarHeight: Int
    get() = ImmersionBar.getStatusBarHeight(this)

val Fragment.statusBarHeight: Int
    get() = ImmersionBar.getStatusBarHeight(this)

val Context.statusBarHeight: Int
    get() = ImmersionBar.getStatusBarHeight(this)

val Activity.navigationBarHeight: Int
    get() = ImmersionBar.getNavigationBarHeight(this)
