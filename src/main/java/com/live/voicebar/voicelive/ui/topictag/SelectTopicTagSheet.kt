/*
 * Runs a sheet activity where the user picks a tag type from a vertical list, then a tag from a
 * flexbox grid of that type's tags, and returns both in a RESULT_OK intent. Both adapters carry
 * this activity under the "selectSheet" extra, so their holders call back into onTagTypePicked and
 * onTagPicked. The view model's type list, selected type id and load state are observed. A new
 * selected id or a reset of the list refills the tag grid and redraws the selected row and its
 * neighbours. Views are bound in onCreateView, and onViewCreated relies on that binding.
 */
package com.live.voicebar.voicelive.ui.topictag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.live.voicebar.ktx.AppExtensionsLaunchActivityClosure
import unnamed.ActivityStack
import unnamed.AppContextProvider
import unnamed.BaseSheetActivity
import unnamed.ContextUtils
import unnamed.ResetChange
import unnamed.IntentFallback
import unnamed.SheetSelectTopicTagBinding
import unnamed.StatTracker
import unnamed.showToast

class SelectTopicTagSheet : BaseSheetActivity() {

    companion object {

        /**
         * Starts from the top activity or, if there is none, the application context. A positive
         * requestCode only yields a result when an Activity can be found; otherwise the sheet is
         * started plainly.
         */
        fun launch(requestCode: Int) {
            val context = ActivityStack.top() ?: AppContextProvider.get()

            if (context != null) {
                val init: (Intent) -> Unit = AppExtensionsLaunchActivityClosure
                val intent = Intent(context, SelectTopicTagSheet::class.java)
                init(intent)
                val activity = ContextUtils.findActivity(context)
                if (activity == null) {
                    IntentFallback.prepare(intent)
                }
                StatTracker.putTrackerExtras(intent, context, SelectTopicTagSheet::class.java)
                // A result can only be requested when launched from an activity
                if (activity != null) {
                    if (requestCode > 0) {
                        activity.startActivityForResult(intent, requestCode, null)
                    } else {
                        context.startActivity(intent, null)
                    }
                } else {
                    context.startActivity(intent, null)
                }
            }
        }

        /**
         * setSuccess stores the chosen TopicTagType and TopicTag under these keys, and callers
         * read the result intent with the same keys.
         */
        fun getTopicTagTypeKey(): String = "topicTagType"

        fun getTopicTagKey(): String = "topicTag"

    }

    /**
     * Set in onCreateView; mView throws if it is read before then.
     */
    private var _mView: SheetSelectTopicTagBinding? = null

    internal val mView: SheetSelectTopicTagBinding get() = _mView!!

    internal val viewModel by viewModels<SelectTopicTagVModel>()

    /**
     * Both getters cast the adapters installed in onViewCreated, so they can't be used before that
     * runs.
     */
    internal val typeAdapter: FlowAdapter get() = mView.rvTagType.adapter as FlowAdapter

    internal val tagAdapter: FlowAdapter get() = mView.rvTag.adapter as FlowAdapter

    /**
     * -1 when no type is selected or the selected id is not in the current type list.
     */
    val selectedIndex: Int get() = indexOfTypeId(viewModel.selectedTypeId.value)

    override fun onCreateView(savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(this).inflate(R.layout.sheet_select_topic_tag, sheetBinding.container, false)
        _mView = SheetSelectTopicTagBinding.bind(view)
        return view
    }

    private fun createTypeAdapter(): FlowAdapter {
        return FlowAdapter
            .builder()
            .addHolders(SelectTopicTagTypeHolder::class.java)
            .putExtra("selectSheet", this)
            .build()
    }

    private fun createTagAdapter(): FlowAdapter {
        return FlowAdapter
            .builder()
            .addHolders(SelectTopicTagHolder::class.java)
            .putExtra("selectSheet", this)
            .build()
    }

    override fun onViewCreated(root: View) {
        super.onViewCreated(root)

        mView.btnBack.setOnClickListener { onBackPressed() }

        mView.rvTagType.run {
            layoutManager = LinearLayoutManager(sheetContext, LinearLayoutManager.VERTICAL, false)
            adapter = createTypeAdapter()

            // onChanged fires only on full data-set changes, not item updates. The empty view
            // depends on the load state and the type count together, so it is recomputed there.
            typeAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    updateEmptyView()
                }
            })
        }

        mView.rvTag.run {
            layoutManager = FlexboxLayoutManager(sheetContext)
            adapter = createTagAdapter()

            tagAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    // Shows the tag placeholder whenever the selected type has no tags.
                    mView.tagEmptyView.setVisibility(if (tagAdapter.itemCount <= 0) View.VISIBLE else View.GONE)
                }
            })
        }

        mView.emptyView.setOnRetryClickListener({ viewModel.fetchTagData() }, true)

        bindVModel()

        // The view model survives recreation, and fetchTagData preselects only when selectedTypeId
        // is null, so an earlier choice is kept across this refetch.
        viewModel.fetchTagData()
    }

    /**
     * Bounds-checked lookup used by the type holders to compare rows with the selection; null
     * outside 0 until itemCount or for non-type items.
     */
    fun getTagTypeAt(index: Int): TopicTagType? {
        if (index in 0..<typeAdapter.itemCount) {
            return typeAdapter.items[index] as? TopicTagType
        }
        return null
    }

    /**
     * Linear search by typeId; a null id never matches, so it gives -1.
     */
    fun indexOfTypeId(tagTypeId: Long?): Int {
        typeAdapter.items.forEachIndexed { index, item ->
            if (item is TopicTagType && tagTypeId != null && item.typeId == tagTypeId) {
                return index
            }
        }
        return -1
    }

    fun refreshItem(index: Int) {
        if (index in 0..<typeAdapter.itemCount) {
            typeAdapter.updateItem(mView.rvTagType, typeAdapter.items[index])
        }
    }

    /**
     * SelectTopicTagTypeHolder picks backgrounds by distance from the selection, so three rows
     * need rebinding. refreshItem drops out-of-range indexes: index 0 refreshes rows 0 and 1 only.
     */
    fun refreshAround(index: Int) {
        refreshItem(index - 1)
        refreshItem(index)
        refreshItem(index + 1)
    }

    fun onTagPicked(tag: TopicTag) {
        setSuccess(tag)
    }

    /**
     * Rows around the old selection are redrawn here. Rows around the new one are redrawn by
     * syncSelectedState when selectedTypeId changes.
     */
    fun onTagTypePicked(tagType: TopicTagType) {
        val oldId = viewModel.selectedTypeId.value

        viewModel.selectTagType(tagType)

        if (oldId != null && oldId >= 0) {
            val oldIndex = indexOfTypeId(oldId)
            if (oldIndex >= 0) {
                refreshAround(oldIndex)
            }
        }
    }

    private fun setSuccess(tag: TopicTag) {
        val result = Intent().apply {
            // TopicTag holds no reference to its type, so the type is resolved from the current
            // selected id.
            putExtra(getTopicTagTypeKey(), viewModel.tagTypeModel.findFirst { it.typeId == viewModel.selectedTypeId.value })
            putExtra(getTopicTagKey(), tag)
        }

        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Does nothing until a type is selected. If the id matches no type, the grid keeps its
     * previous tags but the rows are still redrawn.
     */
    internal fun syncSelectedState() {
        val selectedTypeId = viewModel.selectedTypeId.value ?: return

        viewModel.tagTypeModel.findFirst { it.typeId == selectedTypeId }?.let {
            tagAdapter.setData(it.tagList)
        }

        refreshAround(selectedIndex)
    }

    /**
     * The full-page empty view shows only when the load state is empty and no types are listed.
     */
    internal fun updateEmptyView() {
        mView.emptyView.setVisibility(
            if (viewModel.loadState.isEmptyState && typeAdapter.itemCount == 0) {
                View.VISIBLE
            } else
                View.GONE
        )
    }

    private fun bindVModel() {
        viewModel.loadState.observe(this) {
            showToast(it.message)

            updateEmptyView()
        }

        viewModel.tagTypeModel.observe(this) {
            // Only full resets replace the type list; other change kinds are ignored here.
            if (it is ResetChange) {
                typeAdapter.setData(it.items)

                syncSelectedState()
            }
        }

        viewModel.selectedTypeId.observe(this) {
            syncSelectedState()
        }
    }

}
