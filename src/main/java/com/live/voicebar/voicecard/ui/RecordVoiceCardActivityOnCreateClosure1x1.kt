/*
 * Status-bar setup callback. It passes the reported status-bar height to applyTopInset for the
 * binding's root ConstraintLayout.
 */
package com.live.voicebar.voicecard.ui

import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.ActivityRecordVoiceCardBinding
import com.gyf.immersionbar.BarProperties
import unnamed.applyTopInset

internal class RecordVoiceCardActivityOnCreateClosure1x1(
    private val binding: ActivityRecordVoiceCardBinding
) : (BarProperties) -> Unit {

    override fun invoke(setupStatusBar: BarProperties) {
        val layout: ConstraintLayout = binding.root
        applyTopInset(layout, setupStatusBar.statusBarHeight)
    }
}
