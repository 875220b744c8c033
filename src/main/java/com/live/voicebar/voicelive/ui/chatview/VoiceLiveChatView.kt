/*
 * Shows a room's chat as a bottom-anchored list in a FrameLayout. The list is backed by a
 * FlowAdapter whose holder for each item is chosen by the shared companion picker. The picker also
 * filters messages. bindRoom replaces the list with the room's filtered snapshot, and addMessage
 * appends one message, trims the list to MAX_LINES and scrolls to the end. Since picker lives in
 * the companion object, every chat view uses the same instance.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.room.RoomData
import unnamed.MsgType
import unnamed.MsgTypes
import unnamed.cpJson

/**
 * 语音房聊天列表: the room's chat lines, each message shown by the holder that [picker] chooses
 * for its type; messages with no holder are not shown.
 */
class VoiceLiveChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val recyclerView = VLRecyclerView(context)

    /**
     * Every class that select can return must be registered here, including the unknown fallback.
     * The selector is bound to MsgJson items.
     */
    private val adapter: FlowAdapter = FlowAdapter.builder()
        .addHolders(
            VoiceLiveChatTextHolder::class.java,
            VoiceLiveChatSendGiftHolder::class.java,
            VoiceLiveChatEmotionPicHolder::class.java,
            VoiceLiveChatEnterStyleHolder::class.java,
            VoiceLiveChatLevelUpHolder::class.java,
            VoiceLiveChatSysTipHolder::class.java,
            VoiceLiveChatSysLongTipHolder::class.java,
            VoiceLiveChatAskConfirmHolder::class.java,
            VLChatAskConfirmVerticalHolder::class.java,
            VLChatCpConfessStartHolder::class.java,
            VoiceLiveChatUnknowHolder::class.java,
        )
        .build()
        .also { it.setHolderSelector(MsgJson::class.java, picker) }

    init {
        // stackFromEnd keeps a short list anchored at the bottom, like a chat.
        recyclerView.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows the messages the room kept so far. */
    fun bindRoom(room: RoomData) {
        // Replaces any earlier content; the snapshot is filtered with the same picker that
        // addMessage uses.
        adapter.clearAllData()
        adapter.appendData(room.msgList.getSnapShot()?.filter { picker.shouldShow(it) })
        scrollToLast()
    }

    /** Appends one message, dropping the oldest lines past [MAX_LINES]. */
    fun addMessage(msg: MsgJson) {
        // Both ways of adding data filter with shouldShow, so select gets a non-null holder from
        // holderOf for these messages.
        if (!picker.shouldShow(msg)) return
        adapter.appendData(listOf(msg))
        // bindRoom does not trim, so the first call after binding a long room can remove many
        // lines; e.g. 203 items after the append gives extra 3, and items 0..2 are removed.
        val extra = adapter.itemCount - MAX_LINES
        if (extra > 0) {
            // The items are removed from the backing list directly, so the range notification is
            // needed to keep the RecyclerView in step.
            repeat(extra) { adapter.items.removeAt(0) }
            adapter.notifyItemRangeRemoved(0, extra)
        }
        scrollToLast()
    }

    private fun scrollToLast() {
        // The guard avoids scrolling to position -1 when the list is empty.
        if (adapter.itemCount > 0) recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    /** Chooses the chat holder of a room message by its type (and mic sub type). */
    class MsgHolderPicker : FlowAdapter.HolderSelector<MsgJson>() {

        /**
         * A null result means the message is hidden. Type 610 uses the confess-start holder only
         * when cpJson reports isStatus17, and a mic message is shown only for sub types 11, 13 and
         * 15.
         */
        fun holderOf(msg: MsgJson): Class<out FlowHolder<*>>? = when (msg.type) {
            MsgTypes.CHAT -> VoiceLiveChatTextHolder::class.java
            MsgType.GIFT -> VoiceLiveChatSendGiftHolder::class.java
            MsgType.EMOTION_PIC -> VoiceLiveChatEmotionPicHolder::class.java
            MsgType.MEMBER_ADD -> VoiceLiveChatEnterStyleHolder::class.java
            MsgType.MEMBER_UPDATE -> VoiceLiveChatLevelUpHolder::class.java
            MsgType.ANNOUNCEMENT -> VoiceLiveChatSysLongTipHolder::class.java
            610 -> if (msg.cpJson?.isStatus17() == true) VLChatCpConfessStartHolder::class.java
            else VoiceLiveChatSysTipHolder::class.java
            MsgType.MEMBER_LEAVE, MsgType.CHAT_LINK -> VoiceLiveChatSysTipHolder::class.java
            MsgType.MIC_MSG -> when (msg.subType) {
                11, 13 -> VoiceLiveChatAskConfirmHolder::class.java
                15 -> VLChatAskConfirmVerticalHolder::class.java
                else -> null
            }
            else -> null
        }

        fun shouldShow(msg: MsgJson): Boolean = holderOf(msg) != null

        /**
         * The fallback covers a message that reaches the adapter without passing shouldShow.
         */
        override fun select(data: MsgJson): Class<out FlowHolder<*>> =
            holderOf(data) ?: VoiceLiveChatUnknowHolder::class.java
    }

    companion object {
        /**
         * The most lines kept in the list; addMessage drops the oldest lines beyond this.
         */
        private const val MAX_LINES = 200

        /** Decides which room messages the chat shows, and with which holder. */
        val picker = MsgHolderPicker()
    }
}
