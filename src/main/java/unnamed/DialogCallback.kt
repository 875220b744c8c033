package unnamed

import android.content.DialogInterface

/**
 * Button and cancel callbacks of the app's dialogs. Dialogs call onPositive, onNegative and
 * onCancel (a privacy dialog calls onAgree and onDisagree); the other names are the same events
 * as screens override them: each default passes the event on to the next name.
 */
interface DialogCallback {
    fun onPositive(dialog: DialogInterface) = onConfirm(dialog)
    fun onConfirm(dialog: DialogInterface) = onPositiveClick(dialog)
    fun onPositiveClick(dialogInterface: DialogInterface) = onSubmit(dialogInterface)
    fun onSubmit(dialogInterface: DialogInterface) = onAgree(dialogInterface)
    fun onAgree(dialog: DialogInterface) {}

    fun onNegative(dialog: DialogInterface) = onNegativeClick(dialog)
    fun onNegativeClick(dialogInterface: DialogInterface) = onCancelClick(dialogInterface)
    fun onCancelClick(dialogInterface: DialogInterface) = onDisagree(dialogInterface)
    fun onDisagree(dialog: DialogInterface) = onLogout(dialog)
    fun onLogout(dialogInterface: DialogInterface) {}

    fun onCancel(dialog: DialogInterface) {}
}
