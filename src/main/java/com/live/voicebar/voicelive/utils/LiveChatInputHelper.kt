/*
 * Converts between chat text with @mention and link spans and the data objects behind them.
 * buildAtText and buildAtSpan create AtSpans that carry a VoiceLiveAtItem under tag 1111.
 * extractAtItems reads those items back out of a Spanned, and extractAtData wraps them in
 * VoiceLiveAtData. buildChatText works the other way: it turns each mention's atText and each link
 * token in a plain string into a clickable span.
 */
package com.live.voicebar.voicelive.utils

import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.live.voicebar.voicelive.extra_ref.SchemeUtils
import com.live.voicebar.voicelive.net.bean.VoiceLiveAtData
import com.live.voicebar.voicelive.net.bean.VoiceLiveAtItem
import com.live.voicebar.voicelive.net.bean.chat.VLChatLinkData
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import unnamed.AtSpan
import unnamed.ChatLinkSpan
import unnamed.ColorUtils
import unnamed.SpanUtils

/**
 * 用于处理带有At和连接的输入框的工具类。
 *
 * */
object LiveChatInputHelper {

    fun extractAtData(text: CharSequence?): VoiceLiveAtData? {
        // 提取所有的At
        val atList = extractAtItems(text)

        return atList.toAtData()
    }

    fun extractAtItems(text: CharSequence?): ArrayList<VoiceLiveAtItem>? {
        // A plain, unspanned text gives null, and so does spanned text with no AtSpan.
        if (text !is Spanned) return null
        // 提取所有的At
        val atSpans = text.getSpans(0, text.length, AtSpan::class.java)
        if (atSpans.isNullOrEmpty()) return null

        val atList = ArrayList<VoiceLiveAtItem>(atSpans.size)
        for (atSpan in atSpans) {
            // Spans with no item under that key are skipped. For a repeated mid only the first
            // item returned is kept, so mentioning one user twice gives one entry. If every span
            // lacks an item, the result is an empty list, not null.
            val atTagData = atSpan.getTag(1111) as? VoiceLiveAtItem ?: continue
            if (atList.none { it.mid == atTagData.mid }) {
                atList.add(atTagData)
            }
        }
        return atList
    }

    /**
     * A null list gives null data. An empty list gives data with atAll 0 and an empty atList.
     */
    private fun List<VoiceLiveAtItem>?.toAtData(): VoiceLiveAtData? {
        if (this != null) {
            val atData = VoiceLiveAtData()
            atData.atAll = 0
            // 列表中含 mid 为 1 的条目时 atAll 为 1
            for (atItem in this) {
                if (atItem.mid == 1L) {
                    atData.atAll = 1
                    break
                }
            }
            // toList copies the items into a new list, so later changes to the source list are not
            // seen here.
            atData.atList = toList()
            return atData
        } else {
            return null
        }
    }

    fun buildAtSpan(atItem: VoiceLiveAtItem): Any {
        // The click opens the user card only when the clicked view's context is a
        // VoiceLiveRoomAty. In any other context the click does nothing.
        return AtSpan().let { span ->
            span.onClick = {
                (it.context as? VoiceLiveRoomAty)?.openUserCard(atItem.mid)
            }
            // 1111 为存放At数据的tag键
            span.setTag(1111, atItem)
            span.colorRes = R.color.live_text_cm
            span
        }
    }

    fun buildAtText(user: MemberJson): CharSequence {
        return createAtItem(user).let { atItem ->
            SpannableString(atItem.atText).apply {
                setSpan(
                    buildAtSpan(atItem), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    fun buildChatText(
        text: String, atData: VoiceLiveAtData?, chatLinks: MutableList<VLChatLinkData>?
    ): CharSequence {
        var chatText: CharSequence = SpannableString(text)
        // atList is dereferenced with !! only after the hasAtList check.
        if (atData != null && atData.hasAtList) {
            atData.atList!!.forEach { atItem ->
                chatText = SpanUtils.replaceWithSpan(chatText, atItem.atText) {
                    buildAtSpan(atItem)
                }!!
            }
        }
        // With no links, addChatLink returns chatText itself.
        return addChatLink(chatText, chatLinks)!!
    }

    fun addChatLink(
        s: CharSequence?, chatLinks: MutableList<VLChatLinkData>?
    ): CharSequence? {
        // Empty or null text, or no links, returns s exactly as given, null included.
        if (!chatLinks.isNullOrEmpty() && !s.isNullOrEmpty()) {
            var text: CharSequence = s
            chatLinks.forEach { linkData ->
                text = SpanUtils.replaceWithSpan(text, linkData.token) {
                    buildChatLink(linkData)
                }!!
            }
            return text
        }
        return s
    }

    private fun buildChatLink(link: VLChatLinkData): Any {
        return ChatLinkSpan().let { span ->
            span.setOnClick {
                // The URI string comes from getActionOrToken and is opened with the clicked view's
                // context.
                SchemeUtils.openUri(it.context, Uri.parse(link.getActionOrToken()), null)
            }
            span.color = ColorUtils.getColor(R.color.live_text_yellow)
            span
        }
    }

    private fun createAtItem(user: MemberJson): VoiceLiveAtItem {
        val item = VoiceLiveAtItem()
        item.mid = user.id
        // For example, the name Ann gives "@Ann " with a trailing space, and mid is the user's id.
        item.atText = "@" + user.name + " "
        return item
    }

}
