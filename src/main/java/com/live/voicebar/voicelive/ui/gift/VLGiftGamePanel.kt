/*
 * Gift-sheet panel that lists gift games vertically instead of showing gifts. onCreateView
 * inflates the layout and keeps its binding. onViewCreated then attaches a vertical
 * LinearLayoutManager and a FlowAdapter built from VLGiftGameItemHolder. refreshData requests the
 * games for objId and passes the returned list to that adapter. binding() throws until
 * onCreateView has run, and flowAdapter's cast fails until onViewCreated has set the adapter, so
 * refreshData needs the view to exist.
 */
package com.live.voicebar.voicelive.ui.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.VlGiftGamePanelBinding

internal class VLGiftGamePanel(context: Context, category: String) : BaseVLGiftPanel(context, category) {
    private var binding: VlGiftGamePanelBinding? = null

    /**
     * Returns null because this panel holds a list, not a VLGiftDisplayPanel.
     */
    override fun findDisplayPanel(): VLGiftDisplayPanel? {
        return null
    }

    override fun onCreateView(ctx: Context, container: ViewGroup?): View {
        return LayoutInflater.from(ctx)
            .inflate(R.layout.layout_vl_gift_game_panel, container, false).also {
                binding = VlGiftGamePanelBinding.bind(it)
            }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding().list.also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = createAdapter()
        }
    }

    fun createAdapter(): FlowAdapter {
        return FlowAdapter.builder()
            .addHolders(VLGiftGameItemHolder::class.java)
            .build()
    }

    internal val flowAdapter: FlowAdapter
        get() {
            // The cast fails if the list has no adapter yet.
            return binding().list.adapter as FlowAdapter
        }

    fun binding(): VlGiftGamePanelBinding = binding!!

    /**
     * Each call sends a request whatever the value of always, and finishListener is not called
     * here.
     */
    override fun refreshData(objId: Long, always: Boolean, finishListener: (() -> Unit)?) {
        VoiceLiveMgr.apiService.getGiftGames(objId).subscribeFlowNext {
            flowAdapter.setData(it?.list)
        }
    }
}
