/*
 * Implements each of the three DialogCallback handlers the same way: a positive click, a negative
 * click or a cancel just dismisses the dialog.
 */
package com.zentafen.match

import android.content.DialogInterface
import unnamed.DialogCallback

class DismissDialogListener : DialogCallback {

    override fun onPositiveClick(dialog: DialogInterface) {
        dialog.dismiss()
    }

    override fun onNegativeClick(dialog: DialogInterface) {
        dialog.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
