/*
 * Owner's room-finish page. onCreateView creates the binding, and onViewCreated fills in the room
 * name and the back button. That button opens the voice live home with NEW_TASK and CLEAR_TOP,
 * then finishes the activity. setRoom may be called before or after the view exists, because the
 * room is stored and the view is updated if bound. showResult needs the view and silently does
 * nothing without it.
 */
package com.live.voicebar.voicelive.ui.finish

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norlavio.mojito.R
import com.common.AbstractPageView
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.net.bean.VoiceLiveRoomFinishResult
import com.live.voicebar.voicelive.ui.VLUIHelper
import unnamed.PageVoiceliveRoomFinishOwnerBinding

/**
 * Finish page for the room's owner: shows the room's totals (time, gifts, coins, members, new fans,
 * activity) from the finish info and leads back to the voice live home.
 */
class OwnerRoomFinishPage(context: Context, container: ViewGroup) : AbstractPageView(context, container) {

    /**
     * Null until onCreateView runs.
     */
    private var binding: PageVoiceliveRoomFinishOwnerBinding? = null
    private var room: RoomJson? = null

    override fun onCreateView(ctx: Context, container: ViewGroup?): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.page_voicelive_room_finish_owner, container, false)
        binding = PageVoiceliveRoomFinishOwnerBinding.bind(rootView)
        return rootView
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // getBinding asserts non-null, so this relies on onCreateView having run first.
        getBinding().tvRoomName.text = room?.title
        getBinding().tvBackHome.setOnClickListener {
            VLUIHelper.startVoiceLiveHome(context, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            finishActivity()
        }
    }

    fun setRoom(room: RoomJson) {
        this.room = room
        // The safe call lets this run before the view exists; onViewCreated then applies the
        // stored title.
        binding?.tvRoomName?.text = room.title
    }

    /** Shows the owner's totals; a result without host data leaves the page as it is. */
    fun showResult(result: VoiceLiveRoomFinishResult?) {
        val data = result?.hostFinishData ?: return
        // A result that arrives before the view is created is dropped, not kept for later.
        val binding = binding ?: return
        // An empty title keeps the layout's own text.
        if (!data.title.isNullOrEmpty()) {
            binding.tvTitle.text = data.title
        }
        binding.tvDuration.text = "时长 " + formatDuration(data.time)
        binding.tvGiftCnt.text = "收到礼物 " + data.giftCnt
        binding.tvCoinCnt.text = "金币 " + data.coinCnt
        binding.tvMemberCnt.text = "房间人数 " + data.memberCnt
        binding.tvNewFansCnt.text = "新增粉丝 " + data.newFansCnt
        binding.tvActiveCnt.text = "房间活跃度 " + data.activeCnt
    }

    /** [seconds] as h:mm:ss. */
    private fun formatDuration(seconds: Long): String {
        val s = seconds.coerceAtLeast(0)
        // Hours are not capped, e.g. 3725 gives 1:02:05 and 90000 gives 25:00:00; a negative value
        // shows as 0:00:00.
        return String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    private fun getBinding(): PageVoiceliveRoomFinishOwnerBinding {
        return binding!!
    }
}
