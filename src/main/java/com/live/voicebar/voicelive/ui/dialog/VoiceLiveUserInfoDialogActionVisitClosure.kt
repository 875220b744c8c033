/*
 * Opens the member detail screen for the dialog's target id, reading targetMid when invoked rather
 * than at construction.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.content.Context
import com.live.voicebar.ui.member.openMemberDetailById

internal class VoiceLiveUserInfoDialogActionVisitClosure(
        private val context: Context,
        private val dialog: VoiceLiveUserInfoDialog
) : () -> Unit {
    override fun invoke() {
        context.openMemberDetailById(dialog.targetMid)
    }
}
