/*
 * VoiceLiveLevelIconView shows a user level as a background icon with the level number on top.
 * setLevel looks up the level's UI config in VoiceLiveMgr's current contribute config, falling
 * back to PetHelper defaults. It hides the view when there is nothing to show, and applies the
 * config's base color as the number's stroke color.
 */
package com.live.voicebar.voicelive.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.view.isVisible
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.net.bean.VoiceLiveUserLevelConfig
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BaseFrameLayout
import unnamed.DisplayUtils
import unnamed.PetHelper
import unnamed.ViewVoiceliveLevelIconBinding
import unnamed.resetTextLayout

class VoiceLiveLevelIconView : BaseFrameLayout {
    private val binding: ViewVoiceliveLevelIconBinding

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_voicelive_level_icon, this)
        binding = ViewVoiceliveLevelIconBinding.bind(this)
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * This is read from VoiceLiveMgr on every access, so it follows config changes and can be
     * null.
     */
    private val mConfig: VoiceLiveUserLevelConfig?
        get() = VoiceLiveMgr.currentConfig?.contributeConfig

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceLiveLevelIconView)
        try {
            // The text size is set only when the attribute is given; otherwise the layout's size
            // is kept.
            if (typedArray.hasValue(R.styleable.VoiceLiveLevelIconView_levelTextSize)) {
                setLevelTextSize(
                        typedArray.getDimensionPixelSize(
                                R.styleable.VoiceLiveLevelIconView_levelTextSize,
                                DisplayUtils.dpToPx(10F)
                        )
                )
            }
        } finally {
            typedArray.recycle()
        }
    }

    fun setLevel(
            bigLevel: Int?,
            showLevel0: Boolean = false
    ) {
        // A null level leaves the view exactly as it was, visibility included.
        if (bigLevel == null) {
            return
        }
        if (!showLevel0 && bigLevel == 0) {
            isVisible = false
            return
        }

        val uiConfig = mConfig?.findUiConfig(bigLevel) ?: PetHelper.getDefaultUiConfig(bigLevel)

        // Only levels above 0 use the config's tagBg. Level 0, and any negative level, uses the
        // default icon. For example, level 5 shows its tagBg and the text "5".
        val iconUrl = if (bigLevel > 0) {
            uiConfig?.tagBg
        } else {
            PetHelper.getDefaultIconUrl()
        }
        if (iconUrl.isNullOrEmpty()) {
            isVisible = false
            return
        }

        isVisible = true
        binding.ivIcon.setImageURI(iconUrl)
        binding.tvLevel.text = "$bigLevel"
        binding.tvLevel.resetTextLayout()

        uiConfig?.baseColor?.let {
            // An empty base color is skipped, so an earlier level's stroke color stays in place.
            if (!it.isNullOrEmpty()) {
                binding.tvLevel.setStrokeColor(it)
            }
        }
    }

    fun setLevelTextSize(size: Int) {
        binding.tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }
}
