/*
 * Item-click callback that forwards the member to the list dialog's optional listener, then
 * dismisses the dialog only when style is 1.
 */
package com.live.voicebar.voicelive.ui.dialog

import com.solvevio.voice_live.base.bean.MemberJson

internal class VoiceLiveUserListDialogMyPageAdapterGetItemClosure1x1(
        private val dialog: VoiceLiveUserListDialog
) : (MemberJson) -> Unit {
    override fun invoke(member: MemberJson) {
        dialog.selectListener?.invoke(member)
        if (dialog.style == 1) {
            dialog.dismiss()
        }
    }
}
