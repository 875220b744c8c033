package com.live.voicebar.ui.tabs.nft.notify

import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.api.entity.Collection
import com.mitalin.ktx.setOnSafeClickListener
import com.norlavio.mojito.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.BaseSheetFragment
import unnamed.LoadResult

/**
 * Lets the member pick the collection a floor price alert is for: the collections followed, or
 * those a keyword finds.
 */
class RemindCollectionSelectSheet : BaseSheetFragment() {

    private val viewModel: CollectionRemindViewModel by activityViewModels()

    private var onCollectionSelected: ((Collection) -> Unit)? = null

    private val adapter = CollectionAdapter()

    fun setOnCollectionSelected(listener: (Collection) -> Unit) {
        onCollectionSelected = listener
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics).toInt()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val search = EditText(context).apply {
            setSingleLine()
            setHint(R.string.search_tab_collection)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val keyword = s?.toString()?.trim().orEmpty()
                    if (keyword.isEmpty()) viewModel.refreshFollowList() else viewModel.searchCollections(keyword)
                }
            })
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RemindCollectionSelectSheet.adapter
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(360f))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16f), dp(16f), dp(16f), dp(16f))
            addView(search)
            addView(list)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.followListFlow.collectLatest { showResult(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.searchCollectionFlow.collectLatest { showResult(it) }
        }
        viewModel.refreshFollowList()
    }

    override fun onDestroyView() {
        onCollectionSelected = null
        super.onDestroyView()
    }

    private fun showResult(result: LoadResult<List<Collection>>?) {
        when (result) {
            is LoadResult.Success -> adapter.submit(result.data, result.isRefresh)
            is LoadResult.Empty -> if (result.isRefresh) adapter.submit(emptyList(), true)
            else -> {}
        }
    }

    private inner class CollectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<Collection>()

        fun submit(list: List<Collection>, refresh: Boolean) {
            if (refresh) items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context).apply {
                setPadding(0, dp(12f), 0, dp(12f))
                setTextColor(ResourcesCompat.getColor(resources, R.color.CT_1, parent.context.theme))
            }
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val collection = items[position]
            (holder.itemView as TextView).text = collection.name
            holder.itemView.setOnSafeClickListener {
                onCollectionSelected?.invoke(collection)
                dismissAllowingStateLoss()
            }
        }
    }
}
