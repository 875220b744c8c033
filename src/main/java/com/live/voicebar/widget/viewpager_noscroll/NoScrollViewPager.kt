/*
 * A ViewPager whose swipe paging can be switched off with setScrollble.
 */
package com.live.voicebar.widget.viewpager_noscroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {

  private var scrollEnabled = true

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  /**
   * When disabled, touches are never intercepted, so child views still receive them.
   */
  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    if (!scrollEnabled) {
      return false
    }
    return super.onInterceptTouchEvent(ev)
  }

  /**
   * When disabled, the pager consumes its own touches without paging.
   */
  override fun onTouchEvent(ev: MotionEvent?): Boolean {
    if (!scrollEnabled) {
      return true
    }
    return super.onTouchEvent(ev)
  }

  fun setScrollble(canScroll: Boolean) {
    scrollEnabled = canScroll
  }
}
