/*
 * Attaches a click listener to each tag holder the flow adapter binds, giving a separate callback
 * both the activity and that holder.
 */
package com.live.voicebar.ui.publish

import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.ui.publish.holder.RecTagHolder
import com.mitalin.ktx.setOnSafeClickListener

class TagSelectActivitySearchAdapterClosure2x1(private val activity: TagSelectActivity) :
    FlowAdapter.HolderCallback<RecTagHolder>() {

    override fun onHolderBindData(holder: RecTagHolder) {
        super.onHolderBindData(holder)
        // A new listener is made on each bind, so the view is paired with the holder now bound to
        // it.
        holder.itemView.setOnSafeClickListener(
            TagSelectActivitySearchAdapterOnHolderBindDataClosure2x1x1(activity, holder)
        )
    }
}
