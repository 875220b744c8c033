package com.live.voicebar.voicelive.ui.room

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import com.live.voicebar.ktx.showToastMessage
import unnamed.Action
import unnamed.AppContextProvider
import unnamed.RoomEntryConfig
import unnamed.RoomStarter

class VoiceLiveRoomAty {
    /**
     * Builds the room entry from the application context, so it does not depend on any live
     * screen.
     */
    class RoomStartAction : Action {
        override fun call() {
            RoomStarter.start(AppContextProvider.appContext(), RoomEntryConfig.entryParams())
        }
    }

    /**
     * Clicking only shows a toast; nothing is shared.
     */
    object ShareClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            showToastMessage("call 站内分享 ---->")
        }
    }

    // Fades the message tip in once the preceding animation has finished
    class FadeInStarter(val aty: VoiceLiveRoomAty) :
        AnimatorListenerAdapter() {
        /**
         * Starts only after the earlier animation ends, so the two never run over each other; each
         * end starts a new 600 ms fade from 0 to 1.
         */
        override fun onAnimationEnd(animation: Animator) {
            val objAnimtor = ObjectAnimator.ofFloat(aty.mView.messageTipTextContainer, "alpha", 0f, 1f)
            objAnimtor.duration = 600
            objAnimtor.addListener(MessageTipShowListener(aty))
            objAnimtor.start()
        }
    }
    class MessageTipShowListener(val aty: VoiceLiveRoomAty) :
        AnimatorListenerAdapter() {
        /**
         * The container becomes visible at the first frame, when alpha is already 0, so it never
         * flashes at full opacity.
         */
        override fun onAnimationStart(animation: Animator) {
            aty.mView.messageTipTextContainer.visibility = View.VISIBLE
        }
    }
}
