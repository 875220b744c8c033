/*
 * Lets the host turn cp confession invitations on or off for the current room. bindRoomData stores
 * the room, syncs the switch and shows the dialog, so it is the entry point rather than show. A
 * switch tap derives the requested state from the switch's selected flag, runs selectAction and
 * logs a tracking event. The default selectAction sends the status to the server and on success
 * writes it into the room data, refreshes the switch, closes the dialog and shows a toast.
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
import unnamed.BaseDialog
import unnamed.DialogVlCpSettingBinding
import unnamed.ToastUtils
import unnamed.VoiceLiveTrackHelper

class VLCpSettingDialog(context: Context) : BaseDialog(context) {
    private var binding: DialogVlCpSettingBinding
    private var roomData: RoomData? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_vl_cp_setting, container, false)
        setContentView(view)
        binding = DialogVlCpSettingBinding.bind(view).apply {
            closeView.setOnClickListener(::onCloseClick)
            this@VLCpSettingDialog.setDimColor(Color.TRANSPARENT)
            switchView.setOnClickListener(::onSwitchClick)
        }

    }

    private val mApi: VoiceLiveApi
        get() = VoiceLiveMgr.apiService

    /**
     * Falls back to 0 when no room data is bound, which makes the default selectAction skip the
     * request.
     */
    private val roomId: Long
        get() = roomData?.roomId ?: 0L

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onSwitchClick(view: View) {
        // The selected state is the inverse of cp enabled, so it already equals the requested new
        // state.
        val newSwitchState = binding.switchView.isSelected
        // Example: with cp enabled the switch is unselected, so a tap yields false and sends cp
        // status 0.
        selectAction(newSwitchState)
        // Tracking runs even when selectAction made no request.
        saveCpSwitch(if (newSwitchState) 1 else 0)
    }

    /**
     * Public and replaceable; a replacement takes over what a tap does, while the tracking call in
     * onSwitchClick still runs.
     */
    var selectAction: (Boolean) -> Unit = { switchState ->
        if (roomId != 0L) {
            // 1 turns cp invitations on, 0 turns them off, as RoomJson.isCpEnabled reads cp_status
            val cpStatus = if(switchState) 1 else 0
            mApi.switchRoomStatus(roomId, cpStatus).subscribeFlowNext {
                roomData?.roomDetail?.roomInfo?.cpSwitch = cpStatus
                updateSwitchState()
                dismiss()
                ToastUtils.show(if(switchState) "已开启cp表白邀请" else "已关闭cp表白邀请")
            }
        }
    }

    private fun saveCpSwitch(switch: Int) {
        VoiceLiveTrackHelper.trackCpSwitch(context, switch)
    }

    fun bindRoomData(data: RoomData?) {
        roomData = data
        updateSwitchState()
        super.show()
    }

    private fun updateSwitchState() {
        // Selected means cp is off; missing room data also leaves the switch selected.
        binding.switchView.isSelected = roomData?.roomInfo?.isCpEnabled != true
    }
}
