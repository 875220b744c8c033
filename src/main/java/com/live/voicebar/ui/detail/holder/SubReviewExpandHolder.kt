/*
 * Shows the expand and fold controls under a list of sub-reviews, and shows the separator line
 * only when at least one of them is visible.
 */
package com.live.voicebar.ui.detail.holder

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import unnamed.SubReviewExpandBinding
import unnamed.SubReviewExpandItem

class SubReviewExpandHolder(view: View) : FlowHolder<SubReviewExpandItem>(view) {

    internal val binding by lazy {
        SubReviewExpandBinding.bind(view)
    }

    override fun onBind(data: SubReviewExpandItem) {
        // All binding is done in matches; its result is not used here.
        matches(data)
    }

    override fun matches(data: SubReviewExpandItem): Boolean {
        if (data.remainCount > 0) {
            binding.expandLayout.visibility = VISIBLE
            //bind surplus
            binding.expandText.text = context.getString(
                R.string.post_detail_surplus, data.remainCount.toString()
            )
        } else {
            binding.expandLayout.visibility = GONE
        }
        // Fold shows once more than two are loaded: remainCount 0 and loadedCount 3 hide expand
        // and show fold, so the line stays visible.
        binding.foldLayout.visibility = if (data.loadedCount > 2) VISIBLE else GONE
        binding.line.visibility =
            if (binding.foldLayout.visibility == VISIBLE || binding.expandLayout.visibility == VISIBLE) VISIBLE else GONE
        return true
    }

}
