/*
 * Lists the long-press actions for a chat item. Each has a display label, a key string equal to
 * its constant name, and an icon drawable.
 */
package com.live.voicebar.ui.message.faceimage

import androidx.annotation.DrawableRes
import com.norlavio.mojito.R

/**
 * action defaults to null and no constant sets it.
 */
enum class ChatItemOptEnum(val content: String, val desc: String, @DrawableRes val iconResId: Int, val action: Any? = null) {
    MSG_RECALL("撤回", "MSG_RECALL", R.drawable.ic_chat_msg_opt_recall),
    MSG_ADD2FACE("添加",  "MSG_ADD2FACE",R.drawable.ic_chat_msg_opt_addface),
    MSG_TXT_COPY("复制",  "MSG_TXT_COPY",R.drawable.ic_chat_msg_opt_copy),
    MSG_DEL("删除",  "MSG_DEL",R.drawable.ic_chat_msg_opt_del),
    MSG_REPORT("举报", "MSG_REPORT", R.drawable.ic_chat_msg_opt_report),
    MSG_QUOTE("引用", "MSG_QUOTE", R.drawable.ic_chat_msg_opt_quote);
}
