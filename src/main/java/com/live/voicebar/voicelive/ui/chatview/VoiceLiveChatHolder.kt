/*
 * Base view holder for one voice room chat row bound to a MsgJson, holding the behaviour every
 * message kind shares. Subclasses bind their layout in init, call bindUserInfo and bindLongClick
 * to wire the sender header and the message long-press, and call super.onBind so refreshUserInfo
 * fills that header. The invalid and selected flags are stored on the MsgJson itself, so they
 * follow the message when the view is recycled. Clicks lead to the room activity, the level web
 * page, the clipboard or the report page.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MsgJson
import com.live.voicebar.voicelive.net.bean.VoiceLiveUserLevelConfig
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.ActionPopupMenu
import unnamed.ClipboardUtils
import unnamed.ContextUtils
import unnamed.ToastUtils
import unnamed.UserInfoBinding
import unnamed.UserOpHelper
import unnamed.toMember
import unnamed.matchesItem

/**
 * 语音房聊天消息基类
 */
abstract class VoiceLiveChatHolder(view: View) : FlowHolder<MsgJson>(view) {

    /**
     * Read once when the holder is constructed, so a later config change is not seen by this
     * holder.
     */
    val userLevelConfig: VoiceLiveUserLevelConfig? = VoiceLiveMgr.currentConfig?.contributeConfig

    /**
     * Resolved from the bound message on every read, so it follows each rebind; subclasses may
     * override it.
     */
    open val member : MemberJson? get() = data.getMember()

    val selfUserId: Long get() = VoiceLiveMgr.getMid()

    var userInfoBinding: UserInfoBinding? = null

    /**
     * Text placed on the clipboard by the Copy item; the text and system-tip holders override this
     * null default.
     */
    open val previewText: CharSequence? get() = null

    /**
     * Passed to the level web page when the header's level icon is tapped; the gift holder
     * overrides it.
     */
    open val chatType : String get() = "chat"

    override fun onBind(data: MsgJson) {
        refreshUserInfo()
    }

    /** Binds the sender's avatar, name and level (again, after the message's state changed). */
    fun refreshUserInfo() {

        // Reads the getter once so every binding below uses the same member.
        val member = member

        // Does nothing until bindUserInfo has supplied a binding, so holders without a sender
        // header skip it.
        userInfoBinding?.apply {
            //用户信息
            avatarView.bindMember(member)
            tvNameWrap.setMember(member.toMember())
            //用户等级
            vLevelIcon.setLevel(member?.contributeRank)
            if (member != null && member.isOfficial) {
                vLevelIcon.visibility = View.GONE
            }
        }

    }

    /**
     * 匹配回收池
     */
    override fun matches(data: MsgJson): Boolean = matchesItem(data)

    private fun onActionClick(v: View) {
        VoiceLiveHelper.openLevelWebPage(context, chatType)
    }

    /**
     * 用户基本信息点击事件
     */
    private fun onAvatarClick(v: View) {
        member?.let {
            roomAty?.showMemberCard(it)
        }
    }

    private fun onAvatarLongClick(v: View): Boolean {
        member?.let {
            roomAty?.insertAtMention(it)
        }
        return true
    }

    /**
     * 长按
     */
    private fun onMessageLongClick(v: View): Boolean {
        showPopupMenu(v)
        return true
    }

    fun showPopupMenu(v: View) {
        val popupMenu = ActionPopupMenu(context)

        // Subclasses match too, so VoiceLiveChatUnknowHolder, which extends the system-tip holder,
        // also gets Copy.
        val isTextMsg = this is VoiceLiveChatTextHolder
        val isSysTipMsg = this is VoiceLiveChatSysTipHolder
        if (isTextMsg || isSysTipMsg) {
            popupMenu.addItem("复制", R.drawable.ic_action_copy, ITEM_COPY)
        }

        val manager = VoiceLiveMgr
        val reportUrl = manager.currentConfig?.reportUrl
        // Report needs a configured report URL and is offered only on text messages.
        if (!reportUrl.isNullOrEmpty() && isTextMsg) {
            //不能举报自己
            val hasReportPermission = member?.id != manager.getMid()
            if (hasReportPermission) {
                popupMenu.addItem("举报", R.drawable.ic_action_report, ITEM_REPORT)
            }
        }

        // With no items the menu is not shown, yet the long-click still returns true and is
        // consumed.
        if (popupMenu.itemCount > 0) {
            popupMenu.setOnItemClickListener(object : ActionPopupMenu.OnItemClickListener {
                override fun onItemClick(operateId: Int?) {
                    when (operateId) {
                        ITEM_COPY -> {
                            ClipboardUtils.copyText(null, previewText)
                            ToastUtils.show("已复制到剪贴板")
                        }
                        ITEM_REPORT -> {
                            member?.let {
                                UserOpHelper.openReport(context, data.roomId, member = it)
                            }
                        }
                    }
                }
            })
            popupMenu.show(v)
        }
    }

    /** An invalid (expired) message is shown dimmed. */
    fun refreshBubble() {
        itemView.alpha = if (isInvalid) 0.5f else 1f
    }

    val invalidKey: String get() = "isInvalid"

    /**
     * Only writes the flag; call refreshBubble afterwards for the dimming to show.
     */
    fun setInvalidState(isInvalid: Boolean = true) {
        data.putExtBoolean(invalidKey, isInvalid)
    }

    val selectedKey: String get() = "isSelected"

    fun setSelectedState(isSelected: Boolean = true) {
        data.putExtBoolean(selectedKey, isSelected)
    }

    fun bindUserInfo(binding: UserInfoBinding) {
        userInfoBinding = binding
        binding.avatarView.setOnClickListener(this::onAvatarClick)
        binding.avatarView.setOnLongClickListener(this::onAvatarLongClick)
        binding.vLevelIcon.setOnClickListener(this::onActionClick)
    }

    fun bindLongClick(view: View) {
        view.setOnLongClickListener(this::onMessageLongClick)
    }

    /**
     * 是否无效状态
     */
    val isInvalid: Boolean get() = data.getExtBoolean(invalidKey) == true

    /**
     * 是否被选中状态
     */
    val isSelected: Boolean get() = data.getExtBoolean(selectedKey) == true

    /**
     * Null when the context does not resolve to the room activity, and then avatar taps do
     * nothing.
     */
    val roomAty: VoiceLiveRoomAty?
        get() = ContextUtils.getActivity(context) as? VoiceLiveRoomAty

    companion object {

        /**
         * Ids handed to the popup menu and matched in its click listener, so they must stay
         * distinct.
         */
        private const val ITEM_COPY = 1

        private const val ITEM_REPORT = 2
    }

}
