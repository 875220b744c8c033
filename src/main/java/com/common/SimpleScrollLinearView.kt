package com.common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A linear layout that shows every item of a [SimpleQuickAdapter] as a child view, taking views
 * from the adapter's pool, and lays them out again each time the adapter gets new data.
 */
open class SimpleScrollLinearView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val callback = object : SimpleQuickAdapter.Callback() {
        override fun onAttach() = rebuild()
    }

    var adapter: SimpleQuickAdapter<*>? = null
        set(value) {
            field?.callbacks?.remove(callback)
            field = value
            value?.addCallback(callback)
            rebuild()
        }

    private fun rebuild() {
        removeAllViews()
        val adapter = adapter ?: return
        for (pos in 0 until adapter.count) {
            val view = adapter.obtainView(this)
            adapter.bindItemView(view, pos)
            addView(view)
        }
    }
}
