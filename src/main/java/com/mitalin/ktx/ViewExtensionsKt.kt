/*
 * Kotlin extensions on View for focusing an input and then showing or hiding the soft keyboard,
 * hit-testing touch events, wrapping click listeners, and walking a view tree to repair nested
 * scroll containers. The keyboard helpers go through requestFocusThen, which holds the work until
 * the window has focus. They then post the actual InputMethodManager call to the view's message
 * queue. fixAllScrollContainers gathers every ViewGroup under the view and hands RecyclerView,
 * ViewPager and ViewPager2 instances to ScrollContainerFixer.
 */
package com.mitalin.ktx

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import java.util.LinkedList
import unnamed.ScrollContainerFixer
import unnamed.ThrottleClickListener

/**
 * The keyboard is shown only if the view actually holds focus once the window is focused, while
 * action runs in either case.
 */
fun View.focusAndShowKeyboard(action: () -> Unit = {}) =
    requestFocusThen { showKeyboardIfFocused(this); action() }

/**
 * The hide and the clearing of focus are posted to a later pass of the message queue, so action
 * runs before them.
 */
fun View.focusAndHideKeyboard(action: () -> Unit = {}) =
    requestFocusThen { hideKeyboardIfFocused(this); action() }

/**
 * crossinline is needed because onSafeClick is called from inside the listener lambda, not
 * directly in this inline body.
 */
inline fun View.setOnSafeClickListener(crossinline onSafeClick: (View) -> Unit) {
    setOnClickListener(ThrottleClickListener {
        onSafeClick(it)
    })
}

/**
 * Every ViewGroup from this view down, itself included, is checked, and the Boolean from each fix
 * is discarded.
 */
fun View.fixAllScrollContainers() =
    collectViewGroups().forEach(ViewGroup::fixScrollContainer)
/**
 * 检查一个[MotionEvent]事件是否在[View]内部。原理为使用View的尺寸及位置计算区域，检查按下的点是否是在这个区域内
 * 如果motionEvent为空，返回false
 */
fun View.isMotionInside(motionEvent: MotionEvent?): Boolean =
    motionEvent?.let {
        val loc = IntArray(2)
        getLocationInWindow(loc)
        val x = loc[0]
        val y = loc[1]
        val w = measuredWidth
        val h = measuredHeight
        val left = x
        val right = x + w
        val top = y
        val bottom = y + h
        // Bounds come from the window position and the measured size, and the comparisons are
        // strict: a view at (10, 20) sized 100x50 accepts x=50, y=30 but rejects x=10 or y=70,
        // which lie on the edges.
        it.x > left && it.x < right && it.y > top && it.y < bottom
    } ?: false

/**
 * 当这个view request focus之后执行一段代码
 * @param action 对于有context的view一般需要请求window focus才能收到window focus事件
 */
fun View.requestFocusThen(action: () -> Unit) {
    requestFocus()
    // With window focus already present the action runs at once; otherwise it waits for the window
    // to gain focus.
    if (hasWindowFocus()) {
        action()
    } else {
        // lateinit lets the focus listener refer to the attach listener, which is created after
        // it.
        lateinit var attachListener: ViewTreeObserver.OnWindowAttachListener
        val listener: ViewTreeObserver.OnWindowFocusChangeListener =
            object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        action()
                        // Both listeners are removed after the first focused callback, so the
                        // action runs once.
                        viewTreeObserver.removeOnWindowFocusChangeListener(this)
                        viewTreeObserver.removeOnWindowAttachListener(attachListener)
                    }
                }
            }
        attachListener = object : ViewTreeObserver.OnWindowAttachListener{
            override fun onWindowAttached() {
            }

            // If the window detaches before it ever gains focus, both listeners are dropped and
            // the action never runs.
            override fun onWindowDetached() {
                viewTreeObserver.removeOnWindowFocusChangeListener(listener)
                viewTreeObserver.removeOnWindowAttachListener(this)
            }

        }
        viewTreeObserver.addOnWindowAttachListener(attachListener)
        viewTreeObserver.addOnWindowFocusChangeListener(listener)
    }
}

/**
 * 收集当前View及其所有子孙View中的ViewGroup
 */
fun View.collectViewGroups(): List<ViewGroup> {
    val container = LinkedList<View>()
    val result = arrayListOf<ViewGroup>()
    // A stack of pending views gives a depth-first walk; only ViewGroup children are pushed, since
    // plain views hold no further groups.
    container.push(this)
    while (container.isNotEmpty()) {
        val top = container.pop()
        if (top is ViewGroup) {
            result.add(top)
            val count = top.childCount
            for (i in 0 until count) {
                val child = top.getChildAt(i)
                if (child is ViewGroup) {
                    container.push(child)
                }
            }
        }
    }
    return result
}

/**
 * 将ViewGroup中的超出滚动范围的滚动容器如:RecyclerView，ViewPager等进行修复。
 * @return 是否进行了修复
 */
private fun ViewGroup.fixScrollContainer(): Boolean = when (this) {
    is RecyclerView -> true.also { ScrollContainerFixer.fixRecyclerView(this) }
    is ViewPager -> true.also { ScrollContainerFixer.fixViewPager(this) }
    is ViewPager2 -> true.also { ScrollContainerFixer.fixViewPager2(this) }
    else -> false
}

private fun hideKeyboardIfFocused(view: View) {
    if (view.isFocused) {
        // Posting defers the hide until the current message finishes, after the focus change has
        // settled.
        view.post {
            hideKeyboardNow(view)
        }
    }
}

private fun showKeyboardIfFocused(view: View) {
    if (view.isFocused) {
        view.post {
            showKeyboardNow(view)
        }
    }
}

private fun hideKeyboardNow(view: View) {
    val inputMethodManager =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    // Focus is cleared after hiding, so the view no longer holds focus once the keyboard is gone.
    view.clearFocus()
}

private fun showKeyboardNow(view: View) {
    val inputMethodManager =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_IMPLICIT marks this as an implicit request rather than an explicit user request to show
    // the keyboard.
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
