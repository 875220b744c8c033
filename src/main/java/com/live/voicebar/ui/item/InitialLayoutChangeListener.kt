/*
 * Sizes the detail header from the height of the view this listener is attached to on its first
 * layout. It then records title and icon metrics in the activity and shows the root view, or
 * leaves those reads to PendingLayoutChangeListener when the app bar has not finished layout.
 */
package com.live.voicebar.ui.item

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams

import unnamed.ViewUtils

class InitialLayoutChangeListener(private val activity: ItemDetailActivity) :
    View.OnLayoutChangeListener {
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
        // Removing itself first makes this run once; without it, the margins and visibility below
        // would be reset on every later layout pass.
        view.removeOnLayoutChangeListener(this)
        activity.binding.headerLayout.minimumHeight = view.height
        activity.binding.iconSpace.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // 20dp is converted with the system display metrics; for example, at density 3.0 with
            // a 150px view the margin is 150 + 60 = 210px.
            topMargin =
                view.height + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    Resources.getSystem().displayMetrics
                ).toInt()
        }
        activity.binding.headerIcon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin =
                view.height + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    Resources.getSystem().displayMetrics
                ).toInt()
        }
        // Read the header metrics now if the app bar is already laid out, otherwise after its next layout.
        if (activity.binding.appbar.let { ViewUtils.isLaidOut(it) && !it.isLayoutRequested }) {
            activity.collapsedTop = activity.binding.titleView.top
            activity.collapsedWidth = activity.binding.titleView.measuredWidth
            activity.expandedIconSize = activity.binding.headerIcon.measuredWidth
            activity.binding.root.visibility = View.VISIBLE
        } else {
            activity.binding.appbar.addOnLayoutChangeListener(PendingLayoutChangeListener(activity))
        }
    }
}
