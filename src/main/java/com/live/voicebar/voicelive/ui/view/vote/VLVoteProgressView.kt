/*
 * A vote bar with two bars whose widths are ConstraintLayout horizontal weights equal to each
 * side's vote count, plus a count text for each side. setVotes updates the texts and weights.
 * Then, only if the smaller count changed since the last call, it sets both bars' outer margins to
 * the same value. That value is the width of the smaller count's text plus the gap to centerView,
 * and never less than 19dp. lastMinVotes is the only state kept between calls.
 */
package com.live.voicebar.voicelive.ui.view.vote

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlavio.mojito.R
import unnamed.BaseConstraintLayout
import unnamed.DensityUtils
import unnamed.MathUtils
import unnamed.ViewVlVoteProgressBinding
import kotlin.math.min

/**
 * 投票栏
 * 左右进度条的权重为各自票数，双方均为0时各为1
 * */
class VLVoteProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewVlVoteProgressBinding

    /**
     * It starts at 0, so a first call whose smaller count is 0 leaves the layout's own margins in
     * place.
     */
    private var lastMinVotes = 0

    init {
        View.inflate(context, R.layout.view_vl_vote_progress, this)
        binding = ViewVlVoteProgressBinding.bind(this)
    }

    /**
     * countText中的文字到 [centerView] 左/右侧的距离
     **/
    private fun getVoteCntTxtMarginH(): Int {
        // This reads the declared layout width rather than a measured one, so it gives a value
        // even before layout.
        val centerViewLpW =
            binding.centerView.layoutParams.run { width }
        val leftCntTxtLp =
            (binding.leftCountText.layoutParams as ConstraintLayout.LayoutParams)
        return leftCntTxtLp.leftMargin + (centerViewLpW / 2)
    }

    fun setVotes(leftVotes: Int, rightVotes: Int) {

        binding.leftCountText.text = leftVotes.toString()
        binding.rightCountText.text = rightVotes.toString()

        (binding.leftBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            val defaultVotes = 1F
            // If both counts were zero, both weights would be 0; using 1 each gives an even split.
            // For example, 3 vs 1 gives weights 3 and 1, so the left bar takes three quarters of
            // the shared space.
            val isEmpty = leftVotes == 0 && rightVotes == 0
            horizontalWeight = if (isEmpty) defaultVotes else leftVotes.toFloat()
        }

        (binding.rightBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            val defaultVotes = 1F
            val isEmpty = leftVotes == 0 && rightVotes == 0
            horizontalWeight = if (isEmpty) defaultVotes else rightVotes.toFloat()
        }

        // 根据较小票数文字的宽度调整两侧进度条的边距
        if (min(leftVotes, rightVotes) != lastMinVotes) {
            lastMinVotes = min(leftVotes, rightVotes)
            MathUtils
                .coerceAtLeast(
                    binding.leftCountText.paint.measureText(
                        lastMinVotes.toString()
                    ).toInt() +
                            getVoteCntTxtMarginH(),
                    DensityUtils.dp2px(19f)
                )
                .let { margin ->
                    (binding.leftBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                        leftMargin = margin
                    }
                    (binding.rightBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                        rightMargin = margin
                    }
                }
        }
    }
}
