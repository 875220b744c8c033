/*
 * Wraps a CommonDialog that asks a member to confirm or decline a manager invitation. The dialog
 * is built once at construction. bindContent stores the callbacks, fills the texts and buttons for
 * either the owner-invite or the invited-member variant, then shows the dialog. Button clicks read
 * whichever callbacks are stored at click time.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.norlavio.mojito.R

/**
 * 语音直播间 - 管理邀请弹窗
 */
class VoiceLiveMemberPicker(
    val context: Context,
    cancelable: Boolean = true
) {
    /**
     * Both stay null until bindContent, so clicks before then do nothing.
     */
    var confirmCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    /**
     * The button lambdas call onConfirmClick and onCancelClick, not the callbacks directly, so a
     * later bindContent can replace them.
     */
    val dialog = CommonDialog.CommonDialogBuilder(context)
        .setTitle("管理邀请")
        .setContentLayout(R.layout.dialog_voicelive_invite_manager_content)
        .setPositiveButton("确认邀请") { onConfirmClick() }
        .setNegativeButton("取消") { onCancelClick() }
        .setCancelable(cancelable)
        .build()



    fun bindContent(
        isOwnerInvite: Boolean,
        confirmAction: () -> Unit,
        cancelCallback: (() -> Unit)? = null
    ) {
        this.confirmCallback = confirmAction
        // Passing no cancel callback clears any earlier one.
        this.cancelCallback = cancelCallback

        dialog.findViewById<TextView>(R.id.tvContent).setText(
            if (isOwnerInvite) "成员接受邀请后即可成为管理员，协助房主一起维护营地秩序~"
            else "房主邀你做营地管理员，一起维护营地秩序~"
        )
        dialog.findViewById<TextView>(R.id.tvTitleNotice).setText(
            if (isOwnerInvite) "管理员权利"
            else "管理员须知"
        )
        dialog.findViewById<TextView>(R.id.tvNoticeList).setText(
            if (isOwnerInvite)
                "1、点击成员头像，可进行禁言、禁麦、踢出营地等管理行为。\n" +
                        "2、管理员身份可一直保留，直至房主撤销管理员。最多可设置10个管理员。"
            else
                "1、点击成员头像，可进行禁言、禁麦、踢出营地等管理行为。\n" +
                "2、管理员身份可一直保留，直至房主撤销管理员。"
        )
        // The buttons are relabeled per variant because the builder's labels only fit the owner
        // invite.
        dialog.findViewById<TextView>(R.id.ZYDialog_positive_btn).setText(
            if (isOwnerInvite) "确认邀请" else "接受邀请"
        )
        dialog.findViewById<TextView>(R.id.ZYDialog_negative_btn).setText(
            if (isOwnerInvite) "取消" else "残忍拒绝"
        )
        dialog.show()
    }

    private fun onConfirmClick() {
        confirmCallback?.invoke()
    }

    private fun onCancelClick() {
        cancelCallback?.invoke()
    }

}
