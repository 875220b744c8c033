package com.cynoza.view.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat

/**
 * The app's drawer layout: the androidx one, plus pulling a drawer out by a fraction of its width
 * by hand (used to hint that a drawer is there).
 */
open class DrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.drawerlayout.widget.DrawerLayout(context, attrs, defStyleAttr) {

    /**
     * Moves the drawer at [gravity] so that [slideOffset] (0 closed, 1 fully open) of its width is
     * on screen. The next layout puts it back where the layout's own state has it.
     */
    fun setDrawerOffset(gravity: Int, slideOffset: Float) {
        val drawer = findDrawer(gravity) ?: return
        val offset = slideOffset.coerceIn(0f, 1f)
        val childWidth = drawer.width
        val newLeft = if (isRightDrawer(drawer)) {
            width - (childWidth * offset).toInt()
        } else {
            -childWidth + (childWidth * offset).toInt()
        }
        drawer.visibility = View.VISIBLE
        drawer.offsetLeftAndRight(newLeft - drawer.left)
        invalidate()
    }

    private fun findDrawer(gravity: Int): View? {
        val absGravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this)) and
            Gravity.HORIZONTAL_GRAVITY_MASK
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (childGravity(child) == absGravity) return child
        }
        return null
    }

    private fun isRightDrawer(child: View): Boolean = childGravity(child) == Gravity.RIGHT

    private fun childGravity(child: View): Int {
        val lp = child.layoutParams as? LayoutParams ?: return Gravity.NO_GRAVITY
        return GravityCompat.getAbsoluteGravity(lp.gravity, ViewCompat.getLayoutDirection(this)) and
            Gravity.HORIZONTAL_GRAVITY_MASK
    }
}
