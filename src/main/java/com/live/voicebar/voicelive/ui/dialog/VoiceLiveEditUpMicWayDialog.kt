/*
 * Lets the room owner switch the room between free and invite-only mic joining. Each row's click
 * passes a mode number (0 for free, 1 for invite) to selectAction, which sends it to the server
 * and, on success, updates the cached room info, redraws the row indicators and closes the dialog.
 * Call setRoomData before showing the dialog: the room id, and so any request at all, comes from
 * that cached room data.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.ApplyFreeItemsBinding
import unnamed.BaseDialog
import unnamed.ItemRowBinding
import unnamed.ToastUtils

class VoiceLiveEditUpMicWayDialog(context: Context) : BaseDialog(context) {

    private val mView: ApplyFreeItemsBinding
    private var roomData: RoomData? = null

    private val mApi: VoiceLiveApi get() = VoiceLiveMgr.apiService
    /**
     * Resolves to 0 while no room data or no room id is set, which selectAction treats as "no
     * room" and skips the request.
     */
    private val roomId get() = roomData?.roomId ?: 0L
    /**
     * Public and replaceable; the default sends the chosen mode to the server and only touches
     * local state inside the success callback, so a failed request leaves the dialog open and the
     * indicators unchanged.
     */
    var selectAction: (way: Int) -> Unit = { upMicWay ->
        if (roomId != 0L) {
            val observable = mApi.setMicMode(roomId, upMicWay)
            observable.subscribeFlowNext { response ->
                roomData?.roomDetail?.roomInfo?.upMicModel = upMicWay
                updateItemVisibility()
                dismiss()
                // The toast names the mode that was picked: value 1 gives the invite wording, and
                // any other value gives the free wording.
                ToastUtils.show("已切换至${if (upMicWay == 1) "邀请" else "自由"}模式")
            }
        }
    }

    init {
        val layoutId = R.layout.dialog_voicelive_edit_up_mic_way
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(layoutId, container, false)
        setContentView(contentView)

        mView = ApplyFreeItemsBinding.bind(contentView)
        mView.cancelButton.setOnClickListener { onCloseClick(it) }

        // A transparent dim color leaves the screen behind the dialog undarkened.
        setDimColor(Color.TRANSPARENT)

        mView.freeItem.run {
            titleText.text = "自由上麦"
            descText.text = "所有人可自由上麦聊天，无需房主邀请或同意。适合自由聊天。"
            root.setOnClickListener { onFreeClick(it) }
        }

        mView.applyItem.run {
            titleText.text = "邀请上麦"
            descText.text = "必须经过房主或管理员的同意，才可上麦聊天。适合房主组织活动。"
            root.setOnClickListener { onInviteClick(it) }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onFreeClick(view: View) {
        selectAction(0)
    }

    private fun onInviteClick(view: View) {
        selectAction(1)
    }

    /**
     * INVISIBLE rather than GONE, so hiding an indicator keeps its space and the row layout does
     * not shift.
     */
    fun setItemVisible(uno: ItemRowBinding, visible: Boolean) {
        uno.indicator.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Refreshes the indicators from the new data before reloading the base dialog; passing null
     * clears the room, so later selections send nothing.
     */
    fun setRoomData(value: RoomData?) {
        roomData = value
        updateItemVisibility()
        super.reload()
    }

    private fun updateItemVisibility() {
        mView.run {
            // Both indicators are hidden first so exactly one ends up shown, whatever the previous
            // state.
            setItemVisible(freeItem, false)
            setItemVisible(applyItem, false)
            var visible = false
            // The indicator follows isUpMic, not the upMicModel field written in selectAction.
            // With no room info, visible stays false and the free row is marked.
            roomData?.roomDetail?.roomInfo?.let { roomInfo ->
                visible = roomInfo.isUpMic
            }
            // Only the item matching the room's current mode shows its indicator
            if (visible) {
                setItemVisible(applyItem, true)
            } else {
                setItemVisible(freeItem, true)
            }
        }
    }

}
