/*
 * Builds the styled, clickable spans used for #…# tags. getSpan wraps a whole string in one
 * TagStyleSpan whose click handler passes the tag text, with every prefix character removed, to
 * the caller's listener. On this path the span's own topic stays null.
 */
package com.live.voicebar.widget.tag

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Topic
import unnamed.ColorResolver

object TagSpan {

  private var tagPrefix = "#" //标签前缀

  fun getPrefix(): String {
    return tagPrefix
  }

  /**
   * 获取一个设置了样式的​富文本样式
   * @param text 需要设置样式的​文本内容
   * @param listener 回调方法
   */
  fun getSpan(text: String, listener: (widget: View, topic: String) -> Unit = { _, _ -> }): SpannableString {
    val spannable = SpannableString(text)
    val spannableBuilder = TagStyleSpan(null)
    spannableBuilder.setClickEvent { view, _ ->
      listener.invoke(
        view,
        text.replace(getPrefix(), "")
      )
    }
    spannable.setSpan(
      spannableBuilder,
      0,
      spannable.length,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannable
  }

  class TagStyleSpan(val topic: Topic?) : ClickableSpan() {
    private var clickEvent: (( view: View, topic: Topic?) -> Unit) = { _, _ ->  }
    fun setClickEvent(listener: (( view: View, topic: Topic?) -> Unit)) { clickEvent = listener }

    override fun onClick(widget: View) {
      clickEvent.invoke(widget, topic)
    }

    /**
     * super is not called, so ClickableSpan's default link colour and underline are not applied;
     * only the resolved colour is set.
     */
    override fun updateDrawState(ds: TextPaint) {
      //文本色
      ds.color = ColorResolver.resolve(R.color.CH_R)
    }
  }

}
