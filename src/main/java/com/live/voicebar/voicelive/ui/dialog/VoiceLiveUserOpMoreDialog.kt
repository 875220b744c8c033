/*
 * Bottom sheet of moderation actions for a user. Each menu row forwards its click to a
 * caller-assigned lambda, while the cancel row only dismisses. Callers assign the actions, then
 * call showBanChat, which sets the ban-chat label, hides reporting when no report URL is
 * configured, stores a dismiss callback and shows the sheet.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.norlavio.mojito.R
import com.live.voicebar.voicelive.utils.VoiceLiveMgr

import unnamed.DialogVoiceliveUserOpMoreBinding
import unnamed.BaseBottomDialog

/**
 * 用户操作-更多选择
 */
class VoiceLiveUserOpMoreDialog(context: Context) : BaseBottomDialog(context) {

    private val binding: DialogVoiceliveUserOpMoreBinding

    // 禁言
    var actionBanChat: () -> Unit = {}

    // 踢出频道
    var actionKickOut: () -> Unit = {}

    // 屏蔽踢出
    var actionBlockKickOut: () -> Unit = {}

    // 邀请为管理员
    var actionInviteManager: () -> Unit = {}

    // 举报
    var actionReport: () -> Unit = {}

    /**
     * Replaced on every showBanChat call and invoked from onDismiss.
     */
    var onDismissListener: () -> Unit = {}

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_voicelive_user_op_more, container, false)
        setContentView(view)
        binding = DialogVoiceliveUserOpMoreBinding.bind(view)

        setEnableXDrag(false)
        setEnableYDrag(false)

        bindClickListeners()
    }

    /**
     * Each lambda reads its action property at click time, so actions assigned after construction
     * still take effect.
     */
    fun bindClickListeners() {
        binding.vItemBanChat.setOnClickListener { actionBanChat() }
        binding.vItemKickOut.setOnClickListener { actionKickOut() }
        binding.vItemBlockKickOut.setOnClickListener { actionBlockKickOut() }
        binding.vItemInviteManager.setOnClickListener { actionInviteManager() }
        binding.vItemReport.setOnClickListener { actionReport() }
        binding.vItemCancel.setOnClickListener { dismiss() }
    }

    fun showBanChat(title: String?, banChatText: String?, onDismissListener: () -> Unit) {
        binding.vItemBanChat.text = banChatText
        // 没有举报地址时隐藏举报入口
        binding.vItemReport.visibility =  if (VoiceLiveMgr.currentConfig?.reportUrl.isNullOrEmpty()) View.GONE else  View.VISIBLE

        // Overwrites any earlier listener, so a reused dialog runs only the latest one.
        this.onDismissListener = onDismissListener
        show()
    }

    /**
     * Action row clicks do not dismiss the dialog themselves, so this runs only when something
     * else dismisses it, such as the cancel row.
     */
    override fun onDismiss() {
        onDismissListener()
    }
}
