// Stand-in for panelSwitchHelper (com.effective.android.panel), which no registry here serves: this stand-in switches no panels, so it never takes over back and calls no listener.
package com.effective.android.panel

import android.app.Activity
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.TriggerViewClickInterceptor
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener

class PanelSwitchHelper private constructor() {

    /** True when a shown panel or keyboard was hidden instead of going back; none is ever shown here. */
    fun hookSystemBackByPanelSwitcher(): Boolean = false

    class Builder(val activity: Activity) {
        fun addKeyboardStateListener(listener: OnKeyboardStateListener) = this

        fun addEditTextFocusChangeListener(listener: OnEditFocusChangeListener) = this

        fun addViewClickListener(listener: OnViewClickListener) = this

        fun addPanelChangeListener(listener: OnPanelChangeListener) = this

        fun addContentScrollMeasurer(measurer: ContentScrollMeasurer) = this

        fun setTriggerViewClickInterceptor(interceptor: TriggerViewClickInterceptor) = this

        fun logTrack(enable: Boolean) = this

        fun build(): PanelSwitchHelper = PanelSwitchHelper()
    }
}
