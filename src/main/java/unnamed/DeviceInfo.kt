/*
 * Holds the window and measured screen, status bar, navigation bar and toolbar heights for one
 * orientation.
 */
package unnamed

import android.view.Window

/**
 * 设备信息类
 */
data class DeviceInfo(
    val window: Window,
    val isPortrait: Boolean,

    val statusBarH: Int,
    val navigationBarH: Int,

    val toolbarH: Int,

    val screenH: Int,

    val screenWithoutSystemUiH: Int,

    val screenWithoutNavigationH: Int,
) {

    /**
     * @param isPad 是否为Pad设备，横版时才需要区分
     * @return 返回导航栏高度属性
     */
    fun getNavigationBarHeightFor(isPortrait: Boolean, isPad: Boolean): Int {
        // Uses the isPortrait argument, not the stored field. Example: landscape, not pad,
        // navigationBarH 48 gives 0; portrait gives 48.
        return if (isPortrait) {
            navigationBarH
        } else {
            if (isPad) {
                navigationBarH
            } else {
                0
            }
        }
    }
}
