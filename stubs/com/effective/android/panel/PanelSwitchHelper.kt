// Stand-in for panelSwitchHelper (com.effective.android.panel), which no registry here serves: it switches the activity's panels.
// A PanelView shows when its trigger view (app:panel_trigger) is clicked and hides when clicked again, when the input is tapped or
// takes focus, or on back; the listeners hear each switch. It measures no keyboard and moves no content: the layout makes room.
package com.effective.android.panel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.TriggerViewClickInterceptor
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.view.panel.PanelView

class PanelSwitchHelper private constructor(private val b: Builder) {
    private var shown: PanelView? = null

    init {
        val root = b.activity.findViewById<ViewGroup>(android.R.id.content)
        val views = all(root)
        views.filterIsInstance<PanelView>().forEach { panel ->
            root.findViewById<View>(panel.triggerViewId)?.setOnClickListener { v ->
                b.clicks.forEach { it.onClickBefore(v) }
                if (b.interceptor?.intercept(v.id) != true) if (shown === panel) hide() else show(panel)
            }
        }
        views.filterIsInstance<EditText>().forEach { edit ->
            edit.setOnFocusChangeListener { v, hasFocus ->
                b.focus.forEach { it.onFocusChange(v, hasFocus) }
                if (hasFocus) hide(keyboard = true)
            }
            edit.setOnClickListener { v ->
                b.clicks.forEach { it.onClickBefore(v) }
                hide(keyboard = true)
            }
        }
    }

    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun show(panel: PanelView) {
        shown?.visibility = View.GONE
        b.activity.currentFocus?.let {
            (b.activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
        }
        panel.visibility = View.VISIBLE
        shown = panel
        b.panels.forEach { it.onPanel(panel) }
    }

    /** Hides the shown panel (for the keyboard when [keyboard]); whether one was shown. */
    private fun hide(keyboard: Boolean = false): Boolean {
        val panel = shown ?: return false
        panel.visibility = View.GONE
        shown = null
        b.panels.forEach { if (keyboard) it.onKeyboard() else it.onNone() }
        return true
    }

    /** True when a shown panel was hidden instead of going back. */
    fun hookSystemBackByPanelSwitcher(): Boolean = hide()

    class Builder(val activity: Activity) {
        internal val focus = ArrayList<OnEditFocusChangeListener>()
        internal val clicks = ArrayList<OnViewClickListener>()
        internal val panels = ArrayList<OnPanelChangeListener>()
        internal var interceptor: TriggerViewClickInterceptor? = null

        fun addKeyboardStateListener(listener: OnKeyboardStateListener) = this

        fun addEditTextFocusChangeListener(listener: OnEditFocusChangeListener) = apply { focus += listener }

        fun addViewClickListener(listener: OnViewClickListener) = apply { clicks += listener }

        fun addPanelChangeListener(listener: OnPanelChangeListener) = apply { panels += listener }

        fun addContentScrollMeasurer(measurer: ContentScrollMeasurer) = this

        fun setTriggerViewClickInterceptor(interceptor: TriggerViewClickInterceptor) = apply { this.interceptor = interceptor }

        fun logTrack(enable: Boolean) = this

        fun build(): PanelSwitchHelper = PanelSwitchHelper(this)
    }
}
