/*
 * Invoked with the status-bar properties, it raises the top margin of four header views in the
 * binding by the status bar height.
 */
package com.zentafen.match

import android.view.ViewGroup
import unnamed.ActivityMaskVoiceBinding
import com.gyf.immersionbar.BarProperties
import unnamed.setTopMargin

// Pushes the top buttons below the status bar.
internal class MaskVoiceActivityOnCreateClosure1x1(
    private val binding: ActivityMaskVoiceBinding,
) : (BarProperties) -> Unit {

    override fun invoke(statusBar: BarProperties) {
        val views = listOf(
            binding.vBtnRule,
            binding.vBtnReport,
            binding.vBtnHangup,
            binding.ivMiniSize,
        )
        // The height is added to the current margin, not set in its place; a view whose layout
        // params are not MarginLayoutParams starts from 0, so 12 plus a 24 bar gives 36.
        views.forEach { view ->
            view.setTopMargin(
                ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + statusBar.statusBarHeight
            )
        }
    }
}
