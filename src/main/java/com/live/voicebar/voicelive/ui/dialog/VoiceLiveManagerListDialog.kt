/*
 * Shows the managers of one room in a bottom sheet that takes three quarters of the screen height,
 * one row per manager. setRoomId stores the room and fetches the list; the response is handed to a
 * FlowAdapter, and an adapter observer switches between the list and an empty view. Tapping the
 * empty view's tip fetches again with the same room id.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BaseDialog
import unnamed.ManagerListBinding
import unnamed.ResourceUtils
import unnamed.ScreenUtils

class VoiceLiveManagerListDialog(context: Context) : BaseDialog(context) {

    private val binding: ManagerListBinding
    /**
     * Stays 0 until setRoomId is called, so a refresh before that requests the list for room 0.
     */
    private var roomId: Long = 0
    /**
     * Re-reads the adapter from the RecyclerView each time; it holds only after init has installed
     * the adapter built by createAdapter.
     */
    private val mAdapter: FlowAdapter get() = binding.recyclerView.adapter as FlowAdapter

    init {
        val layoutId = R.layout.dialog_voicelive_manager_list
        val layoutInflater = LayoutInflater.from(context)
        val contentView = layoutInflater.inflate(layoutId, container, false)
        setContentView(contentView)

        binding = ManagerListBinding.bind(contentView)
        val backgroundColor = ResourceUtils.getColor(context, R.color.black_20)
        setDimColor(backgroundColor)
        // For example, a 2000 px tall screen gives a sheet height of 1500 px; the float result is
        // truncated by toInt.
        binding.root.layoutParams.height = (ScreenUtils.getScreenHeight(context) * 0.75f).toInt()
        // Both drag directions are off, so the sheet cannot be swiped away and the list keeps
        // vertical scrolling.
        setEnableXDrag(false)
        setEnableYDrag(false)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = createAdapter().apply {
                // Only onChanged is overridden, so the empty state is rechecked on whole-data
                // change notifications and not on item-range notifications.
                registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        updateEmptyState()
                    }
                })
            }
        }
        binding.emptyView.setTipClickListener({ onRefreshClick(it) }, true)
    }

    private fun onRefreshClick(view: View) {
        fetchManagerList()
    }

    fun createAdapter(): FlowAdapter {
        // Rows are built by VoiceLiveManagerListItemHolder, which also handles revoking a manager.
        return FlowAdapter.builder().addHolders(VoiceLiveManagerListItemHolder::class.java).build()
    }

    private fun updateEmptyState() {
        if (mAdapter.itemCount == 0) {
            binding.emptyView.updateContent()
        } else {
            binding.emptyView.hide()
        }
    }

    fun fetchManagerList() {
        val observable = VoiceLiveMgr.apiService.getManagerList(roomId)
        observable.subscribeFlowNext { response ->
            mAdapter.setData(response?.list)
        }
    }

    fun setRoomId(value: Long) {
        roomId = value
        fetchManagerList()
        // The fetch is asynchronous, so the base reload runs before the list arrives.
        super.reload()
    }

}
