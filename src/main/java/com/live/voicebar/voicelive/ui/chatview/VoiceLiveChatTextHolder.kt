/*
 * Renders a user's text message with the shared sender header and a long-press copy and report
 * menu on the text. The bubble is either the default background or the member's custom nine-patch.
 * Each choice sets its own padding and minimum width.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MsgJson
import unnamed.TextBinding
import unnamed.getUserChatText
import unnamed.horizontalPadding
import unnamed.loadNinePatch
import unnamed.setTextOrHide
import unnamed.verticalPadding

/**
 * 语音房文本消息
 */
class VoiceLiveChatTextHolder(view: View) : VoiceLiveChatHolder(view) {

    val mView: TextBinding = TextBinding.bind(view)

    init {
        bindUserInfo(mView.ctnrUserInfo)
        bindLongClick(mView.tvText)
    }

    /**
     * Copy takes whatever the text view currently shows.
     */
    override val previewText: CharSequence get() = mView.tvText.text

    override fun onBind(data: MsgJson) {
        super.onBind(data)

        mView.tvText.setTextOrHide(getUserChatText(data))

        val member = data.getMember()

        val bubble = member?.msgBubbleText
        // TextUtils.isEmpty is true for null as well, so in the else branch bubble is non-null.
        if (TextUtils.isEmpty(bubble)) {
            //默认气泡背景
            mView.tvText.horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
            mView.tvText.verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
            mView.bgBubble.setBackgroundResource(R.drawable.bg_voicelive_chat_content)
            mView.tvText.minWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt()
        } else {
            // Custom bubbles get 16dp by 12dp padding and a 56dp minimum width instead of 30dp.
            // Both branches set all three values, so a recycled view does not keep the other
            // style.
            mView.tvText.horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
            mView.tvText.verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
            //用户气泡背景
            mView.bgBubble.loadNinePatch(bubble!!, R.drawable.bg_voicelive_chat_content, R.drawable.bg_voicelive_chat_content)
            mView.tvText.minWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, Resources.getSystem().displayMetrics).toInt()
        }
    }

}
