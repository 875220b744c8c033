// Stand-in for panelSwitchHelper (com.effective.android.panel), which no registry here serves: the trigger view click callback.
package com.effective.android.panel.interfaces.listener

import android.view.View

interface OnViewClickListener {
    fun onClickBefore(view: View?)
}
