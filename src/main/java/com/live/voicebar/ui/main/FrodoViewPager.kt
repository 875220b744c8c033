/*
 * Decides, for each touch gesture, whether a parent view may intercept touches from this
 * ViewPager, then hands the event on to the normal ViewPager dispatch. The down point saved on
 * ACTION_DOWN is compared with each move to find the gesture's main axis and direction. The
 * display width cached by onLayout sets the size of the edge zone. Setting dispatchType to DEFAULT
 * turns this logic off entirely.
 */
package com.live.voicebar.ui.main

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 接管 ViewPager 的触摸事件，处理与父控件之间的滑动冲突。
 * 以下内容便是处理的思路：
 * 1、Down时请求阻止父控件拦截事件的传递
 * 2、Move时设定两种滑动意图，横向和纵向，
 * 纵向：requestDisallowInterceptTouchEvent(true)，
 * 横向：
 * 2.1、第一页右滑时仅 RIGHT 模式阻止父控件拦截，最后一页左滑时仅 LEFT 模式阻止父控件拦截
 * 2.2、其余位置按滑动方向，起点距对应边缘不超过屏幕宽度的 15% 时交给父控件，否则 requestDisallowInterceptTouchEvent(true)
 * 2.3、没有 adapter 时 requestDisallowInterceptTouchEvent(false)
 * 3、DEFAULT 模式下不做任何处理
 */
class FrodoViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Down point in this view's own coordinates; every move measures its offset from here.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Read on every event, so a change takes effect with the next touch event.
     */
    var dispatchType = DispatchType.DEFAULT
    /**
     * Display size in pixels, filled in by onLayout; it stays (0,0) until the first layout, which
     * makes the edge zone zero wide.
     */
    private val screenSize = Point()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (dispatchType) {
            DispatchType.DEFAULT -> {
                // do base ViewPager
                return super.dispatchTouchEvent(ev)
            }
            else -> {

                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Claims the gesture up front so the parent can't take it before the first
                        // move is judged.
                        parent.requestDisallowInterceptTouchEvent(true)
                        touchDownX = ev.x
                        touchDownY = ev.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val moveX = ev.x
                        val moveY = ev.y
                        val dx = moveX - touchDownX
                        val dy = moveY - touchDownY
                        // Ties go to the vertical branch, which keeps the gesture for this pager.
                        if (abs(dx) > abs(dy)) {
                            // apply returns the non-null adapter, so the elvis branch runs only
                            // without an adapter, letting the parent intercept any horizontal
                            // drag.
                            adapter?.apply {
                                when {
                                    // On the first page a rightward drag can't turn a page, so the
                                    // parent may take it unless the mode is RIGHT.
                                    currentItem == 0 && dx > 0 -> {
                                        parent.requestDisallowInterceptTouchEvent(dispatchType == DispatchType.RIGHT)
                                    }
                                    // On the last page a leftward drag can't turn a page, so the
                                    // parent may take it unless the mode is LEFT.
                                    currentItem == count - 1 && dx < 0 -> {
                                        parent.requestDisallowInterceptTouchEvent(dispatchType == DispatchType.LEFT)
                                    }
                                    else -> {
                                        when {
                                            dispatchType == DispatchType.RIGHT && dx < 0 -> {
                                                // For example, with a 1080 px display, a 1080 px
                                                // wide view and a down point at x=1000: 80 <= 162,
                                                // so the parent may intercept.
                                                if (width - touchDownX <= screenSize.x * 0.15) {
                                                    parent.requestDisallowInterceptTouchEvent(false)
                                                } else {
                                                    parent.requestDisallowInterceptTouchEvent(true)
                                                }
                                            }
                                            dispatchType == DispatchType.LEFT && dx > 0 -> {
                                                // Mirror of the RIGHT case, measured from the left
                                                // edge.
                                                if (touchDownX <= screenSize.x * 0.15) {
                                                    parent.requestDisallowInterceptTouchEvent(false)
                                                } else {
                                                    parent.requestDisallowInterceptTouchEvent(true)
                                                }
                                            }
                                            else -> {
                                                parent.requestDisallowInterceptTouchEvent(true)
                                            }
                                        }
                                    }
                                }
                            } ?: parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
            }
        }
        // Up, cancel and other actions change nothing above but still reach ViewPager's own
        // handling.
        return super.dispatchTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.apply {
            // Refreshed on every layout so the 15% threshold follows display size changes such as
            // rotation.
            defaultDisplay.getSize(screenSize)
        }
    }
}
