/*
 * One-shot layout listener: on the first layout of its view it starts showShareAvatar in the
 * activity's lifecycle scope.
 */
package com.live.voicebar.ui.member.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class CoroutineLayoutChangeListener(private val activity: MemberActionShareActivity) : View.OnLayoutChangeListener {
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
        // Removing itself first keeps later layout passes from loading the avatar again.
        view.removeOnLayoutChangeListener(this)
        activity.lifecycleScope.launch {
            activity.showShareAvatar()
        }
    }
}
