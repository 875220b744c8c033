/*
 * Starts two child coroutines in the given scope that keep the detail screen in step with the view
 * model. One reacts to each total count by refreshing the supply stats and the tab titles. The
 * other rebinds the collection each time it changes.
 */
package com.live.voicebar.ui.collection

import com.norlavio.mojito.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import unnamed.formatCount

internal class CollectionDetailActivityInitCollectorClosure1x1(
    private val activity: CollectionDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            activity.viewModel.totalCountState.collect { totalCount ->
                activity.binding.infoView.setSupplyStats(
                    activity.viewModel.collectionState.value?.itemCount ?: 0,
                    totalCount
                )
                // A zero or negative total gives an empty suffix, so the listing tab shows its
                // bare title.
                val countText = if (totalCount > 0) {
                    "(${totalCount.formatCount()})"
                } else {
                    ""
                }
                // Only the listing tab shows the count suffix
                val updated = activity.tabTitles.map { title ->
                    if (title == activity.getString(R.string.collection_tab_listing)) "$title$countText" else title
                }
                // Titles are rebuilt from activity.tabTitles on every emission, so suffixes never
                // pile up.
                activity.binding.tabView.setTabTitles(updated)
            }
        }
        scope.launch {
            // A null collection still reaches bindCollection; only the curve config is skipped
            // then.
            activity.viewModel.collectionState.collect { data ->
                activity.bindCollection(data)
                data?.tokenListConfig?.let { activity.binding.curveView.setTokenListConfig(it) }
            }
        }
    }
}
