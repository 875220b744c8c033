/*
 * Suspend block that sets up the share screen's type view, sizes the name layout from the type
 * layout, caps the name text width and finally shows the share avatar. A stage whose view is not
 * laid out yet registers a listener that resumes the chain from there: NameLayoutChangeListener,
 * then MaxWidthLayoutChangeListener, then CoroutineLayoutChangeListener.
 */
package com.live.voicebar.ui.member.fragment

import android.content.res.Resources
import android.util.TypedValue
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.isBuy
import unnamed.setWidth

internal class MemberActionShareActivityOnCreateClosure2x1(
    private val activity: MemberActionShareActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.initActiveTypeView()
        // The 100 ms pause gives the freshly set type view a chance to be laid out before its
        // width is read.
        delay(100L)
        // Each step waits until its view has been laid out before measuring it
        val typeLayout = activity.binding.typeLayout
        if (ViewCompat.isLaidOut(typeLayout) && !typeLayout.isLayoutRequested) {
            // Name layout width is the type layout's width plus 10dp in pixels; at density 2 a
            // 120px type layout yields 140px.
            activity.binding.nameLayout.setWidth(
                typeLayout.measuredWidth + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )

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
        } else {
            typeLayout.addOnLayoutChangeListener(NameLayoutChangeListener(activity))
        }
    }
}
