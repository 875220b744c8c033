/*
 * Displays an emotion picture message through an inflated layout holding a card container and an
 * animated picture view. bindMsg picks one of two fixed presets, setting both views' size ratios
 * and the card's circular rounding by whether the message is a system default. It then hands the
 * message to the animated view. The container copies the animated view's visibility, and the
 * finish listener and chat flag are passed on to that same view.
 */
package com.live.voicebar.voicelive.ui.view.emotionpic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import unnamed.BaseLayout
import unnamed.ViewVoiceliveEmotionPicDisplayBinding

class VLEmotionPicDisplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseLayout(context, attrs, defStyle) {

    private val binding: ViewVoiceliveEmotionPicDisplayBinding

    val animPic: VLEmotionPicAnimView
    val cardView: VLEmotionPicCardView
    val chatAnimPic: VLEmotionPicAnimView

    init {
        View.inflate(context, R.layout.view_voicelive_emotion_pic_display, this)
        binding = ViewVoiceliveEmotionPicDisplayBinding.bind(this)

        // the container follows the visibility of the animated picture
        binding
            .vAnimPic
            .onVisibilityChangedListener = { visibility ->
                setVisibility(visibility)
            }

        animPic = binding.vAnimPic
        cardView = binding.ctnrCardAnim
        // chatAnimPic and animPic both hold the same vAnimPic view, so setChatAnim and
        // onFinishListener act on one instance.
        chatAnimPic = binding.vAnimPic
    }

    fun bindMsg(msg: VoiceLiveEmotionPicMsg?) {
        // A null message fails the == true check and takes the non-default branch (ratio 1, no
        // circle rounding), and it is still passed to bindData.
        if (msg?.isSystemDefault() == true) {

            binding.ctnrCardAnim.sizeRatio = 0.68965f
            binding.ctnrCardAnim.roundAsCircle = true

            binding.vAnimPic.sizeRatio = 3.73325f
        } else {
            binding.ctnrCardAnim.sizeRatio = 1f
            binding.ctnrCardAnim.roundAsCircle = false

            binding.vAnimPic.sizeRatio = 1f
        }
        binding.vAnimPic.bindData(msg)
    }

    var disableRoundAsCircle: Boolean
        set(value) {
            cardView.disableRoundAsCircle = value
        }
        get() = cardView.disableRoundAsCircle

    var onFinishListener: (
        (VoiceLiveEmotionPicMsg) -> Unit
    )?
        get() = animPic.onFinishListener
        set(value) {
            animPic.onFinishListener = value
        }

    fun setChatAnim(chatAnim: Boolean) {
        chatAnimPic.chatAnim = chatAnim
    }
}
