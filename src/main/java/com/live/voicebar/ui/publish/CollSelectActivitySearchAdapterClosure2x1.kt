/*
 * Hooks every RecNFTHolder the search list binds so that, after the base binding runs, a tap on
 * its item view goes to a click handler built from the activity and that holder.
 */
package com.live.voicebar.ui.publish

import androidx.recyclerview.flow.adapter.FlowAdapter

import com.live.voicebar.ui.publish.holder.RecNFTHolder
import com.mitalin.ktx.setOnSafeClickListener

class CollSelectActivitySearchAdapterClosure2x1(private val activity: CollSelectActivity) :
    FlowAdapter.HolderCallback<RecNFTHolder>() {

    override fun onHolderBindData(holder: RecNFTHolder) {
        super.onHolderBindData(holder)
        holder.itemView.setOnSafeClickListener(
            CollSelectActivitySearchAdapterOnHolderBindDataClosure2x1x1(
                activity,
                holder
            )
        )
    }
}
