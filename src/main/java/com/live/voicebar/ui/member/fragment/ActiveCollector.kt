/*
 * Turns each member-actives Resource from a flow into updates on MemberDetailActionFragment's
 * adapter, recycler and refresh layout. A refresh result replaces the whole list and inserts date
 * headers, while a later page's success is passed to the fragment's buildActiveList. Errors and
 * empty results clear the rows only when they come from a refresh. Load-more is turned on after
 * any success and off after refresh errors, refresh empties and any other state, including null.
 */
package com.live.voicebar.ui.member.fragment

import com.live.voicebar.api.entity.MemberActive
import com.live.voicebar.ktx.updateAdapter
import kotlinx.coroutines.flow.FlowCollector
import unnamed.Resource
import java.util.Date

class ActiveCollector(private val fragment: MemberDetailActionFragment) :
    FlowCollector<Resource<List<MemberActive>>?> {

    override suspend fun emit(value: Resource<List<MemberActive>>?) {
        handleState(value)
    }

    /**
     * The when covers a nullable state, so the else branch handles null and any Resource subtype
     * not matched above.
     */
    private suspend fun handleState(state: Resource<List<MemberActive>>?) = when (state) {
        is Resource.Success -> {
            if (state.isRefresh) {
                // Build the list with a date header before each run of actives from the same day
                val calendar = Date()
                val times = mutableListOf<Any>()
                var startTime = ""
                // Holds the first item's time, or -1 for an empty list. A non-positive value
                // leaves startTime empty, so the first item with a positive time gets its header
                // inside the loop instead.
                val lastTime = state.data.firstOrNull()?.let { it.timeOf() } ?: -1L
                if (lastTime > 0) {
                    calendar.time = lastTime
                    startTime = fragment.dateFormat.format(calendar)
                    times.add(startTime)
                }
                state.data.forEach {
                    // An item with a non-positive time gets no header and joins the current run.
                    // For example, items dated A, A, B produce [A, a1, a2, B, b1].
                    if (it.timeOf() > 0) {
                        calendar.time = it.timeOf()
                        val nextDate = fragment.dateFormat.format(calendar)
                        if (nextDate != startTime) {
                            times.add(nextDate)
                            startTime = nextDate
                        }
                    }
                    times.add(it)
                }
                fragment.adapter.updateAdapter(fragment.binding.recycler, times)
                fragment.binding.recycler.scrollToPosition(0)
            } else {
                fragment.buildActiveList(state.data)
            }
            fragment.showEmpty()
            fragment.binding.refreshLayout.setEnableLoadMore(true)
        }

        is Resource.Error -> {
            if (state.isRefresh) {
                fragment.adapter.clearAllData()
                fragment.binding.refreshLayout.setEnableLoadMore(false)
            }
            fragment.showError(state.error)
        }

        is Resource.Empty -> {
            if (state.isRefresh) {
                fragment.adapter.clearAllData()
                fragment.binding.refreshLayout.setEnableLoadMore(false)
            }
            fragment.showEmpty()
        }

        else -> {
            fragment.binding.refreshLayout.setEnableLoadMore(false)
        }
    }
}
