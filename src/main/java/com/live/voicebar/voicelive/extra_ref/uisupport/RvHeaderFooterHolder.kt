/*
 * A list holder that binds nothing and leaves its view exactly as it was inflated.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder

/**
 * rv的头部空的 footer view
 */
class RvHeaderFooterHolder(
    view: View
) : FlowHolder<RvHeaderFooterHolder.Data>(view) {

    class Data(var isFooter: Boolean = false)

    /**
     * Accepts every Data instance, whatever isFooter holds.
     */
    override fun matches(data: Data): Boolean {
        return true
    }

    override fun onBind(data: Data) {
    }
}
