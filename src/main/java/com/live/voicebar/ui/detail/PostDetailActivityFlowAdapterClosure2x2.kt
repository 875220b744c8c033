/*
 * Connects the expand and fold areas of each sub-review expand holder to the activity's expand and
 * collapse handlers.
 */
package com.live.voicebar.ui.detail

import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.ui.detail.holder.SubReviewExpandHolder
import com.mitalin.ktx.setOnSafeClickListener

class PostDetailActivityFlowAdapterClosure2x2(private val activity: PostDetailActivity) :
    FlowAdapter.HolderCallback<SubReviewExpandHolder>() {

    /**
     * Listeners are attached once when the holder is created. Each click passes the holder itself,
     * so the handlers act on whatever that holder shows at that moment.
     */
    override fun onHolderCreated(holder: SubReviewExpandHolder) {
        super.onHolderCreated(holder)
        holder.binding.expandLayout.setOnSafeClickListener {
            activity.onExpandSubReview(holder)
        }
        holder.binding.foldLayout.setOnSafeClickListener {
            activity.collapseSubReview(holder)
        }
    }

}
