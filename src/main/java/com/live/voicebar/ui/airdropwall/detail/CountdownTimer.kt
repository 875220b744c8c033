/*
 * Ticks each second to redraw the screen's status text with the time left. When it finishes, it
 * shows the snatching text in CM_1 and recomputes the button from the current goods value.
 */
package com.live.voicebar.ui.airdropwall.detail

import android.os.CountDownTimer
import androidx.core.content.res.ResourcesCompat
import com.norlavio.mojito.R

class CountdownTimer(millisInFuture: Long, private val activity: AirdropWallDetailActivity) :
    CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        activity.updateStatusText(millisUntilFinished)
    }

    override fun onFinish() {
        activity.binding.statusText.text = activity.getString(R.string.airdrop_detail_status_snatching)
        activity.binding.statusText.setTextColor(
            ResourcesCompat.getColor(activity.resources, R.color.CM_1, activity.theme)
        )

        activity.updateButtonState(activity.viewModel.goodsState.value)
    }
}
