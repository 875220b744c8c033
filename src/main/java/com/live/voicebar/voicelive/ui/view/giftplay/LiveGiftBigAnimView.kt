/*
 * Shows the big animation for one gift message and replays it until the gift count is used up.
 * showGift stores the message and calls playAnim, which works out a play count and passes the gift
 * to the inner LiveAnimView, with this view as listener. The listener callbacks forward to the
 * optional lambdas. onResume adds the inner view's curCnt to playCnt and replays whatever is left.
 */
package com.live.voicebar.voicelive.ui.view.giftplay

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.norlavio.mojito.R
import unnamed.ViewLiveGiftBigAnimBinding

class LiveGiftBigAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LiveAnimView.AnimListener {
    private val binding = ViewLiveGiftBigAnimBinding.bind(inflate(context, R.layout.view_live_gift_big_anim, this))

    var currMsgJson : GiftMsgJson? = null

    var animStartFunc : (() -> Unit)? = null
    var animEndFun : ((GiftMsgJson) -> Unit)? = null
    var onError : ((GiftMsgJson?) -> Unit)? = null

    override fun onStart() {

    }

    /**
     * Finishing is reported through onError, with the current message, which may be null.
     */
    override fun onFinish() {
        onError?.invoke(currMsgJson)
    }

    override fun onResume() {
        currMsgJson?.let {
            animEndFun?.invoke(it)
            currMsgJson!!.playCnt = currMsgJson!!.playCnt + binding.animView.curCnt
            // Keep playing until the whole gift count has been shown
            if (currMsgJson!!.playCnt < currMsgJson!!.giftCnt) {
                playAnim(true)
            }
        }
    }

    override fun onPause() {
        animStartFunc?.invoke()
    }

    fun showGift(giftMsgJson: GiftMsgJson, isStealth: Boolean) {
        this.currMsgJson = giftMsgJson
        playAnim(false, isStealth)
    }

    fun playAnim(isPause: Boolean = false, isStealth: Boolean = false) {
        currMsgJson?.let { msg ->
            var count = msg.giftCnt
            if (msg.is_all) {
                count = msg.giftCnt * msg.to_members_num
            }
            if (isPause) {
                count = msg.giftCnt - msg.playCnt
            }
            binding.animView.onAnimListener = this
            binding.animView.setGiftData(
                msg.gift,
                msg.sound,
                count,
                msg.sender,
                msg.targetMember,
                msg.hint,
                isStealth
            )
        }
    }

    fun isAnimating() = binding.animView.isStarted()

    fun stopAnim() {
        binding.animView.releaseAnim()
    }
}
