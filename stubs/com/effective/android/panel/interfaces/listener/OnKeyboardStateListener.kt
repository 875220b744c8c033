// Stand-in for panelSwitchHelper (com.effective.android.panel), which no registry here serves: the keyboard state callback.
package com.effective.android.panel.interfaces.listener

interface OnKeyboardStateListener {
    fun onKeyboardChange(visible: Boolean, height: Int)
}
