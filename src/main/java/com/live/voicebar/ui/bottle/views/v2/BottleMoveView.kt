/*
 * Shows a bottle's sender name and avatar and fades between an icon and the name as the view is
 * dragged. setBottleData stores the bottle and a callback and wires the reply button to a dialog.
 * Both dialog actions call performMove, which passes the stored bottle to the callback. Nothing
 * happens if either one is unset.
 */
package com.live.voicebar.ui.bottle.views.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.live.voicebar.api.entity.Bottle
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.bottle.BottleReplayDialog
import unnamed.BottleMoveBinding
import unnamed.MovableView
import unnamed.avatarUri
import kotlin.math.absoluteValue

class BottleMoveView(context: Context, attrs: AttributeSet? = null) : MovableView(context, attrs) {
    /**
     * The layout attaches itself to this view, and the init block touches the binding, so
     * inflation happens during construction.
     */
    private val binding by lazy { BottleMoveBinding.inflate(LayoutInflater.from(context), this, true) }
    private var moveCallback: ((Bottle) -> Unit)? = null
    private var bottle: Bottle? = null

    init {
        binding.nameText.text = ""
    }

    override fun onReset() {
        super.onReset()

    }

    // Cross-fades the icon and the name label depending on how far the view has moved
    override fun onMoveProgress(progress: Float) {

        if (progress < 0.15f) {
            binding.iconView.alpha = 1f
            binding.nameText.alpha = 0f
        } else if (progress in 0.15f..0.35f) {
            // Example: progress 0.25 gives 0.1 / 0.2 = 0.5, so the icon and the name are each half
            // visible; at 0.35 the icon is fully hidden.
            val alpha = (0.35 - progress).absoluteValue / 0.2f
            binding.iconView.alpha = alpha.toFloat()
            binding.nameText.alpha = 1f - alpha.toFloat()
        } else if (progress in 0.35..0.65) {
            binding.iconView.alpha = 0f
            binding.nameText.alpha = 1f
        } else if (progress in 0.65..0.85) {
            // Example: progress 0.75 gives 0.1 / 0.2 = 0.5; at 0.85 the icon is fully visible
            // again and the name is hidden.
            val alpha = ((progress - 0.65).absoluteValue) / 0.2
            binding.iconView.alpha = alpha.toFloat()
            binding.nameText.alpha = 1f - alpha.toFloat()
        } else if (progress > 0.85f) {
            binding.iconView.alpha = 1f
            binding.nameText.alpha = 0f
        }
    }

    fun performMove() {
        bottle?.let { moveCallback?.invoke(it) }
    }

    fun setBottleData(bottle: Bottle, moveCallback: ((Bottle) -> Unit)?) {
        this.bottle = bottle
        // With no member, the name is blank and the avatar keeps whatever image it already had.
        binding.nameText.text = bottle.member?.name ?: ""
        bottle.member?.let {
            avatarUri(it)?.let { uri ->
                binding.avatarImage.setImageURI(uri.toString())
            }
        }
        // Each call replaces the previous listener, so the dialog always reads the bottle stored
        // most recently.
        binding.replyButton.setOnClickListener {
            showReplayDialog(this, it)
        }
        this.moveCallback = moveCallback
    }

    companion object {

        private fun triggerMove(bottleMoveView: BottleMoveView) {
            bottleMoveView.performMove()
        }

        private fun showReplayDialog(bottleMoveView: BottleMoveView, view: View) {
            // The bottle is null until setBottleData has run, so the toast is shown instead of the
            // dialog.
            if (bottleMoveView.bottle == null) {
                showToastMessage("这个瓶子被捡走啦~")
            } else {
                // Both dialog callbacks trigger the same move.
                BottleReplayDialog(
                    bottleMoveView.context, bottleMoveView.bottle!!,
                    { triggerMove(bottleMoveView) }, { triggerMove(bottleMoveView) }
                ).show()
            }
        }
    }
}
