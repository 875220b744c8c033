/*
 * Base for a gift panel page tied to one category string; it keeps a selection listener and hooks
 * the display panel so that each selection change is reported together with that category.
 */
package com.live.voicebar.voicelive.ui.gift

import android.content.Context
import com.common.AbstractPageView
import unnamed.PanelCallbacks

abstract class BaseVLGiftPanel(context: Context, val category: String) : AbstractPageView(context),
    PanelCallbacks {
    private var selectChangedListener: ((String, Any?) -> Unit)? = null

    fun getOnSelectChangedListener(): ((String, Any?) -> Unit)? = selectChangedListener

    fun setOnSelectChangedListener(listener: ((String, Any?) -> Unit)?) {
        this.selectChangedListener = listener
        displayPanel?.setOnSelectChangedListener {
            selectChangedListener?.invoke(category, it)
        }
    }
}
