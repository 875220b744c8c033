/*
 * Builds the long-press option menu for a chat message. The Launcher companion takes the anchor's
 * view-tree lifecycle owner and creates an instance. show() picks the options from message type,
 * sender and official-member status, then builds a BasePopup holding a grid of those options. A
 * click dismisses the popup and runs the local action for add-to-face, copy or report. Every
 * clicked option, including delete and recall, is then passed to the caller's callback.
 */
package com.live.voicebar.ui.message.faceimage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Session
import com.live.voicebar.ui.member.report.ReportH5Helper
import org.json.JSONObject
import unnamed.AppContextProvider
import unnamed.BasePopup
import unnamed.ContextUtils
import unnamed.DimenUtils
import androidx.lifecycle.LifecycleOwner
import unnamed.ResourceUtils
import unnamed.ToastUtils
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.live.voicebar.message.entity.Status
import unnamed.MessageTypeChecker

/**
 * 聊天选项弹窗
 */
class ChatOptionPopup(
    private val lifecycleOwner: LifecycleOwner?,
    private val clickCallback: ((ChatItemOptEnum) -> Unit)?
) {

    /**
     * The lifecycle owner found here may be null when the anchor has no view-tree owner; the
     * constructor accepts null.
     */
    companion object Launcher {
        // 显示弹窗
        fun show(
            anchor: View,
            session: Session,
            chat: ChatMessageData,
            isOfficialMember: Boolean,
            clickCallback: ((ChatItemOptEnum) -> Unit)?
        ) {
            // 构建弹窗
            val owner = anchor.findViewTreeLifecycleOwner()
            val popup = ChatOptionPopup(owner, clickCallback)
            // 显示弹窗
            popup.show(anchor, session, chat, isOfficialMember)
        }
    }

    /**
     * Assigned in showPopup and read in onOptionClicked; it stays null until a popup has been
     * built.
     */
    private var popup: BasePopup? = null

    // 复制文本消息
    private fun copyMessageText(session: Session, chat: ChatMessageData) {
        // 获取剪贴板管理器
        val clipboard =
            (AppContextProvider.get().getSystemService(Context.CLIPBOARD_SERVICE)) as? ClipboardManager
        // Without a clipboard service the method returns before copying or showing the toast.
        if (clipboard == null) return
        // 复制文本
        val content = chat.content
        // The clip label joins msgId and sendTime with an underscore; the clip text is the raw
        // message content.
        clipboard.setPrimaryClip(
            ClipData.newPlainText(
                "${chat.msgId}_${chat.sendTime}",
                content
            )
        )
        ToastUtils.show("已复制到剪贴板")
    }

    // 添加到表情
    private fun addToFace(context: Context, chat: ChatMessageData) {
        // Image message content is parsed as a JSON object; the opt getters return 0 or an empty
        // string for any missing key.
        val json = JSONObject(chat.content)
        val id = json.optLong("id")
        val md5 = json.optString("md5")
        val fmt = json.optString("fmt")
        val w = json.optInt("w")
        val h = json.optInt("h")
        val img = json.optString("url")
        val chatFace = ChatFace(id, img, "", w, h, fmt, "")
        // The sticker is saved only when ChatFace reports itself valid, and the toast appears only
        // through the save callback.
        if (chatFace.isValid) {
            StickerManager.saveSticker(chatFace, {
                ToastUtils.show("添加成功^\u2006-\u2006^")
            })
        }
    }

    // 创建弹窗内容
    private fun createContentView(
        context: Context,
        options: List<ChatItemOptEnum>,
        session: Session,
        chat: ChatMessageData
    ): View {
        // 构建适配器
        val adapter = FlowAdapter.builder()
            .addHolders(ItemContentHold::class.java)
            .putExtra("click_callback") { data: ChatItemOptEnum ->
                onOptionClicked(context, data, session, chat)
            }
            .build()
        // listView
        val spanCount = 6.coerceAtMost(options.size)
        // The padding is 12dp horizontal and 6dp vertical; row spacing comes from the decoration,
        // which uses the same spanCount as the grid.
        return RecyclerView(context).apply {
            setPadding(DimenUtils.dp(12f), DimenUtils.dp(6f), DimenUtils.dp(12f), DimenUtils.dp(6f))
            addItemDecoration(ItemSpacingDecoration(spanCount))
            layoutManager = GridLayoutManager(context, spanCount)
            this.adapter = adapter
            adapter.setData(options)
        }
    }

    // 创建弹窗选项
    private fun buildOptions(
        session: Session,
        chat: ChatMessageData,
        isOfficialMember: Boolean
    ): List<ChatItemOptEnum> {
        // The order of adds sets the grid order: type action first, then delete, then recall or
        // report.
        val options = mutableListOf<ChatItemOptEnum>()
        // 是否自己的消息
        val isSelf = (session.selfMid == chat.sendUser?.memberId)
        // 是图片消息
        if (chat.mType == MessageTypeChecker.IMAGE) {
            options.add(ChatItemOptEnum.MSG_ADD2FACE)
        } else if (chat.mType == MessageTypeChecker.TEXT) {
            options.add(ChatItemOptEnum.MSG_TXT_COPY)
        }
        // Official members never get delete or report; they can still get recall on their own
        // messages.
        if (!isOfficialMember) {
            // 删除消息
            options.add(ChatItemOptEnum.MSG_DEL)
        }
        // 自己的消息
        if (isSelf) {
            val isNormal = chat.status == Status.NORMAL
            // sendTime is compared with the current time in seconds. For example, a message sent
            // 119 s ago can still be recalled, but one sent 120 s ago cannot.
            val timeout = (System.currentTimeMillis() / 1000) - chat.sendTime >= (60 * 2)
            // 状态为 0 且发送不足两分钟时可撤回
            if (isNormal && !timeout) {
                options.add(ChatItemOptEnum.MSG_RECALL)  // 撤回
            }
        } else if (!isOfficialMember) {
            // 不是自己的消息
            options.add(ChatItemOptEnum.MSG_REPORT)  // 举报
        }
        return options
    }

    /**
     * 选项点击事件
     */
    private fun onOptionClicked(
        context: Context,
        opt: ChatItemOptEnum,
        session: Session,
        chat: ChatMessageData
    ) {
        // The popup is dismissed before any action runs, so the menu closes even if the action
        // returns early.
        popup?.dismiss()
        when (opt) {
            ChatItemOptEnum.MSG_ADD2FACE -> { // 添加至表情
                addToFace(context, chat)
            }

            ChatItemOptEnum.MSG_TXT_COPY -> { // 复制文本消息
                copyMessageText(session, chat)
            }

            ChatItemOptEnum.MSG_REPORT -> {
                ReportH5Helper.reportChat(chat.msgId, chat.sessionId)
            }

            else -> {}
        }
        // MSG_DEL and MSG_RECALL fall into the empty else branch, so only this callback acts on
        // them. It is invoked after the local action for every option.
        clickCallback?.invoke(opt)
    }

    // 显示弹窗
    fun show(anchor: View, session: Session, chat: ChatMessageData, isOfficialMember: Boolean) {
        // 获取 Activity
        val activity = ContextUtils.findActivity(anchor.context) ?: return
        // A finishing activity, or an anchor context with no activity, gets no popup.
        if (activity.isFinishing) return
        val options = buildOptions(session, chat, isOfficialMember)
        showPopup(anchor, options, session, chat)
    }

    // 显示弹窗
    private fun showPopup(
        anchor: View,
        options: List<ChatItemOptEnum>,
        session: Session,
        chat: ChatMessageData
    ) {
        // 构建弹窗
        popup = BasePopup.Builder(anchor)
            .setDismissOnTouchOutside(true)  // 点击外部取消
            .setOnPopupShow { }
            .setAnimated(true)
            .setOffsetX(DimenUtils.dp(7f))
            .setOffsetY(DimenUtils.dp(21.6f)).setArrowDrawables(
                ResourceUtils.getDrawable(R.drawable.popup_chat_option_arrow_down),
                ResourceUtils.getDrawable(R.drawable.popup_chat_option_arrow_up),
            ).setArrowHeight(DimenUtils.dp(4f))
            .setOnPopupDismiss { }
            .setPopupGravity(Gravity.TOP)
            .setArrowWidth(DimenUtils.dp(9f))
            .setBackgroundColor(0xff404049.toInt())  // 背景色
            .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setContentView(createContentView(anchor.context, options, session, chat))
            .build()
        popup?.setCancelable(false)
    }

    // 列表项间距
    private class ItemSpacingDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {
        /**
         * The decoration reads adapter positions, so it depends on item order matching the option
         * list.
         */
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // 非首行的项增加底部间距
            if (parent.getChildAdapterPosition(view) >= spanCount) {
                // Only items at or past position spanCount get the bottom gap. With 8 options and
                // 6 columns, positions 6 and 7 get 6dp.
                outRect.bottom = DimenUtils.dp(6f)
            }
        }
    }
}
