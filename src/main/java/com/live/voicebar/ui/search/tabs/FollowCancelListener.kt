/*
 * Handles the buttons of a cancel-follow dialog. Confirming passes the member and callback to the
 * fragment's notifyMemberAttChanged and then closes the dialog. The negative and cancel actions
 * only close it.
 */
package com.live.voicebar.ui.search.tabs

import android.content.DialogInterface
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.dialog.FrodoDialog
import unnamed.DialogCallback

class FollowCancelListener(private val frodoDialog: FrodoDialog,
									private val fragment: SearchMemberFragment,
									private val member: Member,
									private val callback: (Member) -> Unit) : DialogCallback {

	override fun onConfirm(dialog: DialogInterface) {
		fragment.notifyMemberAttChanged(member, callback)
		frodoDialog.dismiss()
	}

	override fun onNegative(dialog: DialogInterface) {
		frodoDialog.dismiss()
	}

	override fun onCancel(dialog: DialogInterface) {
		frodoDialog.dismiss()
	}
}
