/*
 * Handles the exit-confirmation dialog on the recording screen. Confirming clears the activity's
 * recording flag, dismisses the dialog and finishes the activity. Declining or cancelling only
 * dismisses the dialog.
 */
package com.live.voicebar.voicecard.ui

import android.content.DialogInterface
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogCallback

class ExitDialogListener(
    val exitDialog: FrodoDialog,
    val activity: RecordVoiceCardActivity
) : DialogCallback {

    override fun onPositive(dialog: DialogInterface) {
        if (activity.recording) {
            activity.recording = false
        }
        exitDialog.dismiss()
        activity.finish()
    }

    override fun onNegative(dialog: DialogInterface) {
        exitDialog.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        exitDialog.dismiss()
    }
}
