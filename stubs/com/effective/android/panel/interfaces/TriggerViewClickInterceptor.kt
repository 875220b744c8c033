// Stand-in for panelSwitchHelper (com.effective.android.panel), which no registry here serves: lets the app veto a trigger view's panel switch.
package com.effective.android.panel.interfaces

interface TriggerViewClickInterceptor {
    fun intercept(triggerId: Int): Boolean
}
