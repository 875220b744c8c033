/*
 * Chooses the holder class for each review. Sub-reviews get the sub-review holder and every other
 * review gets the review card holder, so one adapter can show both kinds.
 */
package com.live.voicebar.ui.detail

import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.Review
import com.live.voicebar.ui.detail.holder.ReviewCardViewHolder
import com.live.voicebar.ui.detail.holder.SubReviewHolder
import unnamed.isSubReview

class ReviewHolderTypeResolver : FlowAdapter.HolderSelector<Review>() {

    override fun select(data: Review): Class<out FlowHolder<*>> {
        return if (data.isSubReview()) {
            SubReviewHolder::class.java
        } else {
            ReviewCardViewHolder::class.java
        }
    }

}
