package unnamed

import android.content.Context
import com.live.voicebar.voicelive.ui.home.FinishActivityAction
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.solvevio.voice_live.base.bean.RoomJson

/**
 * Shown when the user leaves the voice lobby: a room that is live now, to go into instead. Going
 * in joins the room; leaving closes the lobby's activity.
 */
class RetainDialog private constructor(private val dialog: CommonDialog) {

    fun dismiss() {
        dialog.dismiss()
    }

    companion object {
        fun show(context: Context, room: RoomJson, onDismiss: () -> Unit): RetainDialog {
            val dialog = CommonDialog.CommonDialogBuilder(context)
                .setTitle(room.title)
                .setMessage("营地正热闹，要去看看吗？")
                .setPositiveButton("去看看") {
                    VoiceLiveMgr.joinRoom(ContextUtils.findActivity(context), room.roomId, "retain")
                }
                .setNegativeButton("离开", { FinishActivityAction(context).invoke() })
                .build()
            dialog.setOnDismissListener { onDismiss() }
            dialog.show()
            return RetainDialog(dialog)
        }
    }
}
