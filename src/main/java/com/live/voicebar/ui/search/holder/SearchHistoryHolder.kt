/*
 * Shows one saved search keyword as a list row.
 */
package com.live.voicebar.ui.search.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.SearchHistory
import unnamed.SearchHistoryBinding

class SearchHistoryHolder(view: View) : FlowHolder<SearchHistory>(view) {

    val binding: SearchHistoryBinding = SearchHistoryBinding.bind(view)

    /**
     * Returns false for every item; binding sets only the keyword text.
     */
    override fun matches(data: SearchHistory): Boolean {
        return false
    }

    override fun onBind(data: SearchHistory) {
        binding.historyText.text = data.keyword
    }

}
