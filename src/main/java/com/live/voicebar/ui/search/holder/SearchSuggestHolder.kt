/*
 * Displays a single suggestion string in a list row, setting only its text on bind.
 */
package com.live.voicebar.ui.search.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.SearchSuggestBinding

class SearchSuggestHolder(view: View) : FlowHolder<String>(view) {

    val binding: SearchSuggestBinding = SearchSuggestBinding.bind(view)

    /**
     * Reports false for every suggestion, whatever its value.
     */
    override fun matches(data: String): Boolean {
        return false
    }

    override fun onBind(data: String) {
        binding.suggestText.text = data
    }

}
