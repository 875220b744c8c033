// Stand-in for panelSwitchHelper (com.effective.android.panel), which no registry here serves: tells how far a content view scrolls when a panel opens.
package com.effective.android.panel.interfaces

interface ContentScrollMeasurer {
    fun getScrollDistance(defaultDistance: Int): Int

    fun getScrollViewId(): Int
}
