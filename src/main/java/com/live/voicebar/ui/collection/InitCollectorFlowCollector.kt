/*
 * Turns each list state from the view model into adapter changes and empty or error handling on
 * the fragment. A refresh success replaces the data, and other successes append through
 * appendWithDiff. Failure and Empty clear the adapter only on refresh. A null state matches no
 * branch and is ignored.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.api.entity.Item
import com.live.voicebar.ktx.updateAdapter
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ListState

internal class InitCollectorFlowCollector(private val fragment: CollectionItemListFragment) :

    FlowCollector<ListState<List<Item>>?> {

    override suspend fun emit(it: ListState<List<Item>>?) {

        when (it) {

            is ListState.Success -> {

                if (it.isRefresh) {

                    fragment.flowAdapter.updateAdapter(fragment.binding.recycler, it.data)
                    // Resets both the outer scroll view and the recycler so the new first page is
                    // shown from the top.
                    fragment.binding.scrollView.scrollTo(0, 0)
                    fragment.binding.recycler.scrollToPosition(0)

                }

                else fragment.appendWithDiff(it.data)

                fragment.triggerEmpty()

            }

            is ListState.Failure -> {

                if (it.isRefresh) fragment.flowAdapter.clearAllData()

                fragment.triggerError(it.error)

            }

            is ListState.Empty -> {

                if (it.isRefresh) fragment.flowAdapter.clearAllData()

                fragment.triggerEmpty()

            }

        }

    }

}
