/*
 * Click handler for a search history row that hands the row's keyword back to the search activity
 * through fillKeyword.
 */
package com.live.voicebar.ui.search

import android.view.View
import com.live.voicebar.ui.search.holder.SearchHistoryHolder

internal class SearchActivityOnCreateOnHolderBindDataClosure5x1(
    private val holder: SearchHistoryHolder,
    private val activity: SearchActivity,
) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.fillKeyword(holder.data.keyword)
    }
}
