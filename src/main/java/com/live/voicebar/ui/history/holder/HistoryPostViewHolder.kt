/*
 * Binds one history record to a list row and attaches a click listener to the row's root view.
 */
package com.live.voicebar.ui.history.holder

import android.view.View
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.HistoryEntity
import unnamed.HistoryPostItemBinding
import unnamed.HistoryViewHolder

class HistoryPostViewHolder(view: View) : HistoryViewHolder<HistoryEntity>(view) {

    /**
     * The binding is made once per holder and reused for every record bound to it.
     */
    private val binding = HistoryPostItemBinding.bind(view)

    override fun onBindData(history: HistoryEntity) {
        val content = history.content

        val context = itemView.context

        val layoutItem = binding.root

        layoutItem.setOnSafeClickListener {
        }
    }
}
