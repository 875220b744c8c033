/*
 * Builds and shows the airdrop wall's prompts. Each show function creates a fresh FrodoDialog or
 * seckill result dialog, fills it with string resources from the host activity and shows it at
 * once. The FrodoDialog prompts get a DialogCallback that holds that same dialog instance, because
 * the callback is handed only a DialogInterface and dismisses through the stored reference. Caller
 * lambdas run only on the buttons each callback maps them to. Nothing is kept between calls, so
 * every call shows a new dialog.
 */
package com.live.voicebar.ui.airdropwall.dialog

import android.content.DialogInterface
import com.norlavio.mojito.R
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogCallback
import unnamed.HostActivity

object AirdropWallDialog {

    /**
     * Runs unbindAction only on the positive button, before dismissing; negative and cancel just
     * dismiss, so a back press or outside tap never unbinds.
     */
    class UnbindCallback(private val frodoDialog: FrodoDialog, private val unbindAction: () -> Unit) : DialogCallback {
        override fun onPositive(dialog: DialogInterface) {
            unbindAction()
            frodoDialog.dismiss()
        }

        override fun onNegative(dialog: DialogInterface) {
            frodoDialog.dismiss()
        }

        override fun onCancel(dialog: DialogInterface) {
            frodoDialog.dismiss()
        }
    }

    fun showUnbindTwitterDialog(activity: HostActivity, unbind: () -> Unit) {
        val frodoDialog = FrodoDialog(activity)
        frodoDialog.setDialogListener(
            message = activity.getString(R.string.airdrop_alert_unbind_twitter),
            negative = activity.getString(R.string.app_cancel),
            positive = activity.getString(R.string.app_done),
            dialogListener = UnbindCallback(frodoDialog, unbind)
        )
        frodoDialog.show()
    }

    class DismissCallback(private val frodoDialog: FrodoDialog) : DialogCallback {
        override fun onPositive(dialog: DialogInterface) {
            frodoDialog.dismiss()
        }

        override fun onNegative(dialog: DialogInterface) {
            frodoDialog.dismiss()
        }

        override fun onCancel(dialog: DialogInterface) {
            frodoDialog.dismiss()
        }
    }

    fun showSubmitDialog(activity: HostActivity) {
        val frodoDialog = FrodoDialog(activity)
        // Single-button prompt whose first argument is passed positionally as the title; every
        // outcome only dismisses.
        frodoDialog.setConfirmListener(
            activity.getString(R.string.airdrop_alert_submit_title),
            message = activity.getString(R.string.airdrop_alert_submit_content),
            confirm = activity.getString(R.string.app_dialog_confirm_done),
            dialogListener = DismissCallback(frodoDialog)
        )
        frodoDialog.show()
    }

    fun showAirdropUpdateDialog(activity: HostActivity, positive: () -> Unit, cancel: () -> Unit) {
        val frodoDialog = FrodoDialog(activity)
        frodoDialog.setDialogListener(
            message = activity.getString(R.string.airdrop_alert_update_title),
            negative = activity.getString(R.string.app_cancel),
            positive = activity.getString(R.string.airdrop_alert_update_confirm),
            dialogListener = ConfirmCallback(cancel, frodoDialog, positive)
        )
        frodoDialog.show()
    }

    fun showSecKillSuccessDialog(activity: HostActivity, onClickSubmit: () -> Unit) {
        val dialog = AirdropWallSecKillSuccessDialog(activity)
        // The success dialog's submit button invokes only this lambda, so the dismissal after
        // onClickSubmit happens here rather than inside that dialog.
        dialog.submitCallback = {
            onClickSubmit.invoke()
            dialog.dismiss()
        }
        dialog.show()
    }

    fun showSecKillFailedDialog(activity: HostActivity) {
        val dialog = AirdropWallSecKillFailedDialog(activity)
        dialog.show()
    }

    /**
     * Unlike the other two callbacks, the positive button runs positiveAction without dismissing,
     * so the dialog stays showing after it; negative and cancel both run cancelAction and then
     * dismiss.
     */
    class ConfirmCallback(
        private val cancelAction: () -> Unit,
        private val frodoDialog: FrodoDialog,
        private val positiveAction: () -> Unit,
    ) : DialogCallback {
        override fun onPositive(dialog: DialogInterface) {
            positiveAction()
        }

        override fun onNegative(dialog: DialogInterface) {
            cancelAction()
            frodoDialog.dismiss()
        }

        override fun onCancel(dialog: DialogInterface) {
            cancelAction()
            frodoDialog.dismiss()
        }
    }
}
