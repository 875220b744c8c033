/*
 * Handles the outcomes of a block confirmation dialog for one chat member: the positive button
 * runs the activity's block request for that member, and every outcome dismisses the dialog.
 */
package com.live.voicebar.ui.message

import android.content.DialogInterface
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogCallback

class BlockDialogListener(
	private val frodoDialog: FrodoDialog,
	private val activity: ChatActivity,
	private val member: Member,
) : DialogCallback {

	override fun onPositive(dialog: DialogInterface) {
		activity.doBlockApi(member)
		frodoDialog.dismiss()
	}

	override fun onNegative(dialog: DialogInterface) {
		frodoDialog.dismiss()
	}

	override fun onCancel(dialog: DialogInterface) {
		// Cancelling, unlike the positive button, closes the dialog without any block request.
		frodoDialog.dismiss()
	}
}
