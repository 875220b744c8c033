/*
 * Handles the buttons of the delete confirmation dialog opened from a DraftChildHolder row.
 */
package com.live.voicebar.ui.publish.draft.holder

import android.content.DialogInterface
import com.live.voicebar.ui.publish.draft.DraftManager
import unnamed.DialogCallback
import unnamed.DraftProgressRegistry

class DraftDeleteListener constructor(private val holder: DraftChildHolder) : DialogCallback {
    override fun onCancel(dialog: DialogInterface) {}

    override fun onNegative(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * Deletes the draft, removes its row and clears its stored progress. holder.draft is set in
     * onBind, which also wires the delete button.
     */
    override fun onConfirm(dialog: DialogInterface) {
        DraftManager.deleteDraft(holder.draft)
        dialog.dismiss()
        holder.parentAdapter.removeItem(holder.draft)
        DraftProgressRegistry.clearProgress(holder.draft)
    }
}
