/*
 * Draws a rounded level bar with two fills: the first shows current experience and the second
 * previews the level after the gained experience is added, with an optional percentage or
 * max-level label. Construction inflates the layout, moves any styled skin background onto the
 * inner background view and copies the corner radius to both fills. Each updateLevel call reads
 * the level config again from VoiceLiveMgr. It hides the whole bar when that level has no UI
 * config, and places the fills by horizontal constraint bias.
 */
package com.live.voicebar.voicelive.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.net.bean.VoiceLiveUserLevelConfig
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.RoundConstraintLayout
import unnamed.SkinDrawableHelper
import unnamed.ViewVoiceliveLevelProgressBarBinding

class VoiceLiveLevelProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RoundConstraintLayout(context, attrs, defStyle) {

    private val binding: ViewVoiceliveLevelProgressBarBinding

    init {
        View.inflate(context, R.layout.view_voicelive_level_progress_bar, this)
        binding = ViewVoiceliveLevelProgressBarBinding.bind(this)
        applyBackgroundStyle(attrs, defStyle)
        updateCornerRadius()
    }

    /**
     * The radius is applied to both fill views only when it is positive; at zero or below they
     * keep their own corners.
     */
    private fun updateCornerRadius() {
        val radius = cornerRadius
        if (radius > 0) {
            binding.vProgress.setCornersRadius(radius)
            binding.vSecondProgress.setCornersRadius(cornerRadius)
        }
    }

    @SuppressLint("CustomViewStyleable")
    private fun applyBackgroundStyle(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkinBackgroundHelper,
            defStyle,
            0
        )
        try {
            // Index 0 is the only attribute read from SkinBackgroundHelper. The skin-resolved
            // drawable is preferred and the plain attribute drawable is the fallback. When either
            // exists, this view's own background is cleared so it is not drawn a second time
            // beneath the inner view.
            if (a.hasValue(0)) {
                val bgId = a.getResourceId(
                    0,
                    0
                )

                val skinDrawable: Drawable? =
                    SkinDrawableHelper.getDrawable(context, bgId)
                        ?: a.getDrawable(0)

                skinDrawable?.let {
                    binding.vBackground.background = it
                    background = null
                }
            }
        } finally {
            // Recycling in finally releases the TypedArray even when the drawable lookup throws.
            a.recycle()
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateLevel(level: Int, exp: Long, addExp: Int, showText: Boolean) {
        // A missing config, or no UI entry for this level, hides the bar and skips every later
        // step.
        val config = mConfig?.findUiConfig(level) ?: let {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        binding.vProgress.setImageURI(config.progressBg)
        val progress: Float = mConfig!!.getLevelProgress(level, exp)
        setProgressBias(binding.vProgress, progress)
        val previewExp = exp + addExp
        // Preview experience beyond the next level's requirement clamps to a full bar. For
        // example, with exp 80, addExp 50 and a next level needing 100, the sum 130 exceeds 100,
        // so the preview is 1f.
        val previewProgress = if (previewExp > mConfig!!.getLevelExp(level + 1)) {
            1f
        } else {
            mConfig!!.getLevelProgress(level, previewExp)
        }
        if (addExp > 0) {
            binding.vSecondProgress.visibility = VISIBLE
            binding.vSecondProgress.setImageURI(config.progressBg)
            setProgressBias(binding.vSecondProgress, previewProgress)
        } else {
            binding.vSecondProgress.visibility = GONE
        }
        if (showText) {
            binding.vProgressText.visibility = VISIBLE
            // The percentage comes from the preview value and is truncated, so 0.456 shows 45%.
            // With addExp 0 it equals the current progress unless it was clamped.
            binding.vProgressText.text = if (level >= mConfig!!.maxLevel) {
                "已满级"
            } else {
                "${(previewProgress * 100).toInt()}%"
            }
        } else {
            binding.vProgressText.visibility = GONE
        }
    }

    /**
     * Horizontal bias slides the fill within its constraints; the params are reassigned so the
     * view lays out again with the new bias.
     */
    private fun setProgressBias(selectedView: View, progress: Float) {
        var selectedParams =
            selectedView.layoutParams as ConstraintLayout.LayoutParams
        selectedParams.horizontalBias = progress
        selectedView.layoutParams = selectedParams
    }

    /**
     * This is read through VoiceLiveMgr on every access, so each mConfig!! in updateLevel fetches
     * the current config again.
     */
    private val mConfig: VoiceLiveUserLevelConfig?
        get() {
            return VoiceLiveMgr.currentConfig?.contributeConfig
        }
}
