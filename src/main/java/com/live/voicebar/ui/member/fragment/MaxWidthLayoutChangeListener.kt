/*
 * Waits for the name layout's first layout, then caps the name text width from that layout's
 * measured width. It then moves on to showShareAvatar, either at once or after the root's next
 * layout.
 */
package com.live.voicebar.ui.member.fragment

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.isBuy

class MaxWidthLayoutChangeListener(private val activity: MemberActionShareActivity) : View.OnLayoutChangeListener {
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
        // When active.isBuy() is true the name may use the full layout width; otherwise it gets
        // 60%, so a 300px layout caps the name at 180px.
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

    }
}
