// Stand-in for panelSwitchHelper (com.effective.android.panel), which no registry here serves: a container for a panel's content,
// which PanelSwitchHelper shows when the view named by its app:panel_trigger attribute is clicked.
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class PanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IPanelView {

    /** The id of the view whose click shows this panel (app:panel_trigger). */
    val triggerViewId: Int = (0 until (attrs?.attributeCount ?: 0)).firstOrNull { attrs!!.getAttributeName(it) == "panel_trigger" }
        ?.let { attrs!!.getAttributeResourceValue(it, View.NO_ID) } ?: View.NO_ID
}
