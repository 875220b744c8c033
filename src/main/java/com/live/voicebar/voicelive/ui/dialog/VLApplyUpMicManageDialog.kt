/*
 * Lists the pending up-mic applications for one room and lets the host accept or remove each one.
 * show(roomId) displays the dialog, records the room, logs an exposure event and loads the list,
 * numbering entries before handing them to a FlowAdapter. Each row holder reaches back to this
 * dialog through the adapter extra set at build time and calls agreeUpMicApply or
 * removeUpMicApply. Those drop that exact item from the adapter once the server call succeeds. The
 * empty view is refreshed after loading and whenever the adapter reports a whole-data change.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.net.bean.VLUpMicApplyItem
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.ApiErrorHandler
import unnamed.BaseDialog
import unnamed.ContextUtils
import unnamed.DialogVlApplyUpMicManageBinding
import unnamed.ItemVlApplyUpMicManageBinding
import unnamed.ListUtils
import unnamed.ScreenUtils
import unnamed.ToastUtils
import unnamed.VoiceLiveTrackHelper

class VLApplyUpMicManageDialog(context: Context) : BaseDialog(context) {
    /**
     * Inflated against the dialog's container without attaching, then set as content; the init
     * block below depends on this having run first, because property initializers and init blocks
     * execute in declaration order.
     */
    private val binding: DialogVlApplyUpMicManageBinding = DialogVlApplyUpMicManageBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.dialog_vl_apply_up_mic_manage, container, false)
    ).also { setContentView(it.root) }

    init {
        setDimColor(Color.TRANSPARENT)
        // Fixes the panel at 75% of screen height, e.g. a 1600 px screen gives 1200 px.
        binding.root.layoutParams.height = (ScreenUtils.getScreenHeight(context) * 0.75f).toInt()
        setupRecyclerView()
    }

    /**
     * Casts the adapter on every access, so it must be read only after setupRecyclerView has
     * installed the FlowAdapter; an earlier read fails the cast on a null adapter.
     */
    private val mAdapter: FlowAdapter
        get() = binding.recyclerView.adapter as FlowAdapter

    private val mApi: VoiceLiveApi
        get() = VoiceLiveMgr.apiService

    /**
     * Stays 0 until show is called; both agree and remove send whatever value is held here.
     */
    private var roomId: Long = 0L

    fun show(roomId: Long) {
        super.show()
        this.roomId = roomId
        VoiceLiveTrackHelper.trackUpMicApplyDialog(context, "expose")
        mApi.getUpMicApplyList(roomId).subscribeFlowNext {
            // Serial numbers are 1-based in list order: the first applicant gets 1, the third gets
            // 3. A null response or list numbers nothing and passes null to setData.
            it?.list?.forEachIndexed { index, vlUpMicApplyItem ->
                vlUpMicApplyItem.listSerialNum = index + 1
            }
            mAdapter.setData(it?.list)
            updateEmptyView()
        }
    }

    private fun createAdapter(): FlowAdapter =
        FlowAdapter.builder()
            .addHolders(VLApplyUpMicManageHolder::class.java)
            .putExtra("page", this)
            .build()

    private fun setupRecyclerView() = binding.recyclerView.run {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = createAdapter()
        // Only onChanged is overridden, so the empty view follows whole-data change notifications;
        // show also calls updateEmptyView directly after setData.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateEmptyView()
            }
        })
    }

    private fun updateEmptyView(){
        binding.emptyView.visibility = if (mAdapter.isEmpty()) View.VISIBLE else View.GONE
    }

    fun agreeUpMicApply(data: VLUpMicApplyItem) {
        // Applications without a member are ignored, since both the respond call and the remove
        // call need the member id.
        val member = data.member ?: return
        // Responds with 1 and the requested seat position; on success the row is removed, on
        // failure the error goes to ApiErrorHandler and the row stays.
        VoiceLiveMgr.respondMicInvite(
            roomId, member.id,
            1,
            data.micPos,
            {
                ListUtils.removeIf(mAdapter) {
                    // Identity comparison removes this exact instance even if another item holds
                    // equal values.
                    it === data
                }
            },
            {
                ApiErrorHandler.handle(context, it)
            }
        )
    }

    fun removeUpMicApply(data: VLUpMicApplyItem) {
        val member = data.member ?: return
        mApi.unblockUser(roomId, member.id).subscribeFlowNext {
            // The toast and the row removal run only inside the success callback.
            ToastUtils.show("移除成功")
            ListUtils.removeIf(mAdapter) {
                it === data
            }
        }
    }

    /**
     * Binds one application row; avatar and name taps open the user card, while agree and remove
     * forward the bound item to the owning dialog.
     */
    class VLApplyUpMicManageHolder(view: View) : FlowHolder<VLUpMicApplyItem>(view) {
        private val binding: ItemVlApplyUpMicManageBinding = ItemVlApplyUpMicManageBinding.bind(view)

        init {
            binding.avatarView.setOnClickListener { onMemberClick(it) }
            binding.nameView.setOnClickListener { onItemClick(it) }
            binding.agreeView.setOnClickListener { onAgreeClick(it) }
            binding.removeView.setOnClickListener { onRemoveClick(it) }
        }

        private fun onMemberClick(view: View) {
            data.member?.let {
                // The user card opens only when the hosting activity is a VoiceLiveRoomAty; in any
                // other context the tap does nothing.
                ContextUtils.findActivity(context)?.apply {
                    if (this is VoiceLiveRoomAty) showUserInfo(it, true)
                }
            }
        }

        private fun onItemClick(view: View) {
            // Reuses the avatar handler so both taps behave the same.
            binding.avatarView.callOnClick()
        }

        private fun onAgreeClick(view: View) {
            // dialog is null when the adapter has no "page" extra of this type, and then the tap
            // is ignored.
            dialog?.agreeUpMicApply(data)
        }

        private fun onRemoveClick(view: View) {
            dialog?.removeUpMicApply(data)
        }

        // the owning dialog is registered on the adapter under "page"
        private val dialog: VLApplyUpMicManageDialog?
            get() = ListUtils.getExtra(ListUtils.getAdapter(this), "page") as? VLApplyUpMicManageDialog

        override fun onBind(data: VLUpMicApplyItem) {
            binding.indexView.text = data.listSerialNum.toString()
            binding.avatarView.bindMember(data.member)
            binding.nameView.text = data.member?.name
            // Selected marks a female member; a null member leaves it unselected.
            binding.genderView.isSelected = data.member?.isFemale == true
        }

        override fun matches(data: VLUpMicApplyItem): Boolean = ListUtils.isSameData(this, data)
    }
}
