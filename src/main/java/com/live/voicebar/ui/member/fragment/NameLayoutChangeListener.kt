/*
 * First-stage layout listener for the share screen: once the type layout it is attached to has
 * been laid out, it sets the name layout's width from it. It then caps the name text and shows the
 * avatar, handing each step to MaxWidthLayoutChangeListener or CoroutineLayoutChangeListener when
 * that step's view is not yet laid out.
 */
package com.live.voicebar.ui.member.fragment

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.isBuy
import unnamed.setWidth

class NameLayoutChangeListener(private val activity: MemberActionShareActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        view.removeOnLayoutChangeListener(this)
        // Uses the type layout's measured width plus 10dp, e.g. 200px plus 30px at density 3 gives
        // 230px.
        activity.binding.nameLayout.setWidth(
            view.measuredWidth + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                Resources.getSystem().displayMetrics
            ).toInt()
        )
        // Requests a fresh layout of the content so the new width takes effect.
        activity.binding.contentLayout.requestLayout()
        val nameLayout = activity.binding.nameLayout
        if (ViewCompat.isLaidOut(nameLayout) && !nameLayout.isLayoutRequested) {
            activity.binding.nameText.maxWidth = if (activity.active.isBuy()) {
                activity.binding.nameLayout.measuredWidth
            } else (activity.binding.nameLayout.measuredWidth * 0.6f).toInt()
            val root = activity.binding.root
            if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                activity.lifecycleScope.launch {
                    activity.showShareAvatar()
                }
            } else {
                root.addOnLayoutChangeListener(CoroutineLayoutChangeListener(activity))
            }
        } else {
            nameLayout.addOnLayoutChangeListener(MaxWidthLayoutChangeListener(activity))
        }
    }
}
