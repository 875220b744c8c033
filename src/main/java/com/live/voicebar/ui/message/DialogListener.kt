/*
 * Handles the buttons of a FrodoDialog shown over the chat. The positive button quits the chat
 * call and then dismisses the dialog. The negative button and cancelling only dismiss it.
 */
package com.live.voicebar.ui.message

import android.content.DialogInterface
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogCallback

class DialogListener(
    private val frodoDialog: FrodoDialog,
    private val activity: ChatActivity
) : DialogCallback {


    override fun onPositive(dialog: DialogInterface) {
        activity.quitChatCall()
        frodoDialog.dismiss()
    }

    override fun onNegative(dialog: DialogInterface) {
        frodoDialog.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        frodoDialog.dismiss()

    }
}
