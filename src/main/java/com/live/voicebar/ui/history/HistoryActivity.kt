/*
 * Shows the user's paged browsing history in a list, with an empty-state message. On creation it
 * sets the content view, wires the back button and title, and attaches the paging adapter. It then
 * starts the view model's query and passes each paging result to the adapter. An observer on the
 * adapter rechecks the empty state whenever the data set changes.
 */
package com.live.voicebar.ui.history

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import unnamed.ActivityHistoryBinding
import unnamed.BaseActivity
import unnamed.ColorResolver
import unnamed.HistoryAdapter
import unnamed.PageAnnotation
import unnamed.linear

@PageAnnotation(alternate = "history", name = "浏览历史页")
class HistoryActivity : BaseActivity() {

    private val binding: ActivityHistoryBinding by lazy { ActivityHistoryBinding.inflate(layoutInflater) }

    private val pagingAdapter by lazy { HistoryAdapter() }

    private val viewModel: HistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.navigator.apply {
            setOnBackListener { finish() }
            setTitle(ColorResolver.getString(R.string.profile_my_history))
        }
        binding.historyList.apply {
            linear().adapter = pagingAdapter
        }
        // This is registered before the query starts, so the first data change already updates the
        // empty state.
        pagingAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                binding.state.showEmpty("暂无浏览历史") {
                    pagingAdapter.itemCount == 0
                }
            }
        })
        // The collection and each paging result are tied to this activity's lifecycle, so both
        // stop when the activity is destroyed.
        viewModel.queryPost(lifecycleScope) {
            pagingAdapter.submitData(lifecycle, it)
        }
    }
}
