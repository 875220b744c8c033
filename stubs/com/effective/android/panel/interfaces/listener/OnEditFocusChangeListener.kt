// Stand-in for panelSwitchHelper (com.effective.android.panel), which no registry here serves: the input focus callback.
package com.effective.android.panel.interfaces.listener

import android.view.View

interface OnEditFocusChangeListener {
    fun onFocusChange(view: View?, hasFocus: Boolean)
}
