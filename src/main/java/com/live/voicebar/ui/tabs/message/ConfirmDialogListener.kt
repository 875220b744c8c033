/*
 * Handles the confirmation dialog's buttons: positive marks all messages read through the fragment
 * and then closes the dialog, while negative and cancel only close it.
 */
package com.live.voicebar.ui.tabs.message

import android.content.DialogInterface
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogButtonListener

class ConfirmDialogListener(private val dialog: FrodoDialog, private val fragment: TabMessageFragment) : DialogButtonListener {
    override fun onPositive(dialog: DialogInterface) {
        fragment.updateReadAllData()
        // Dismisses the held dialog; the callback's own dialog parameter is never used.
        this.dialog.dismiss()
    }

    override fun onNegative(dialog: DialogInterface) {
        this.dialog.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        this.dialog.dismiss()
    }
}
