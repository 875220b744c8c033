/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a status text and a progress image held
 * in an inflated binding. The refresh layout drives it. onStateChanged swaps the text and loads or
 * clears the loading image. onReleased forwards to onStartAnimator, which makes the image visible.
 * onFinish shows the success or failure text and returns how long to keep it. onMeasure saves
 * default paddings on its first pass. After that it fits the padding to an exact height, using the
 * tallest child's height, which it records once after the first measure.
 */
package com.live.voicebar.widget.refresh

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.norlavio.mojito.R
import com.live.voicebar.configuration.ThemeManager
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.launch
import unnamed.ContextUtils
import com.scwang.smart.refresh.layout.api.RefreshHeader
import unnamed.RefreshHeaderBinding
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.DisplayUtils
import unnamed.isDarkTheme
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class BiTeaRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleComponent(context, attrs, 0), RefreshHeader {

    /**
     * Inflated into this view on first access, which happens in init when the title is set, so the
     * children exist before any refresh callback runs.
     */
    private val binding: RefreshHeaderBinding by lazy {
        RefreshHeaderBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Stays 0 unless a subclass changes it; onInitialized passes it as the height of the
     * background to draw.
     */
    protected var headerHeight: Int = 0
    protected var contentHeight: Int = 0
    /**
     * Milliseconds returned from onFinish as the time the finish text stays shown.
     */
    protected var finishDuration: Int = 500
    /**
     * These saved values shadow the View's paddingTop and paddingBottom inside this class.
     * onMeasure reads the view's real padding through getPaddingTop() and getPaddingBottom().
     */
    private var paddingTop: Int = 20
    private var paddingBottom: Int = 20
    protected val pullDownText: String
    protected val refreshingText: String
    protected val loadingText: String
    protected var releaseText: String
    protected var successText: String
    protected var failedText: String
    protected var secondaryText: String

    init {
        // Pull-down and release share one string, as do refreshing and loading, so the text alone
        // cannot tell those states apart.
        pullDownText = context.getString(R.string.refresh_normal)
        refreshingText = context.getString(R.string.refresh_refreshing)
        loadingText = context.getString(R.string.refresh_refreshing)
        releaseText = context.getString(R.string.refresh_normal)
        successText = context.getString(R.string.refresh_success)
        failedText = context.getString(R.string.srl_header_failed)
        secondaryText = context.getString(R.string.srl_header_secondary)
        mSpinnerStyle = SpinnerStyle.FixedFront

        binding.titleText.text =
            if (isInEditMode) refreshingText else pullDownText

        // Dim the progress icon under the dark theme
        ContextUtils.lifecycleScope(context).launch {
            val theme = ThemeManager.getTheme()
            binding.srlClassicsProgress.alpha = if (theme.isDarkTheme()) 0.5f else 1f
        }
    }

    override fun onReleased(
        scope: RefreshLayout,
        offsetPixels: Int,
        heightLimit: Int
    ) {
        // Release takes the same path as a started animator, which only makes the progress image
        // visible.
        onStartAnimator(scope, offsetPixels, heightLimit)
    }

    override fun onStateChanged(
        scope: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        when (newState) {
            RefreshState.None ->{
                binding.titleText.text = pullDownText
                // Back to idle: stop any view animation and clear the image, so the next pull-down
                // loads the animated drawable again.
                binding.srlClassicsProgress.clearAnimation();
                binding.srlClassicsProgress.setImageResource(0);
            }
            RefreshState.PullDownToRefresh -> {
                binding.titleText.text = pullDownText
                // Glide loads the loading drawable into the progress image on every pull-down;
                // entering None clears it again.
                Glide.with(context)
                    .load(R.drawable.refresh_header_loading)
                    .into(binding.srlClassicsProgress)
            }

            RefreshState.Loading -> {
                binding.titleText.text = loadingText
            }

            RefreshState.ReleaseToRefresh ->{
                binding.titleText.text = releaseText
            }

            RefreshState.Refreshing -> {
                binding.titleText.text = refreshingText
            }

            RefreshState.RefreshReleased -> {
                binding.titleText.text = refreshingText
            }

            RefreshState.ReleaseToTwoLevel ->{
                binding.titleText.text = secondaryText
            }

            else -> {}
        }
    }

    override fun onStartAnimator(
        scope: RefreshLayout,
        dragHeight: Int,
        headHeight: Int
    ) {
        binding.run {
            if (srlClassicsProgress.visibility != View.VISIBLE) {
                srlClassicsProgress.visibility = View.VISIBLE
            }
        }
    }

    override fun onInitialized(
        scope: RefreshKernel,
        cmt: Int,
        maxDrag: Int
    ) {
        scope.requestDrawBackgroundFor(this, headerHeight)
    }

    override fun onFinish(scope: RefreshLayout, suc: Boolean): Int {
        if (suc) {
            binding.titleText.text = successText
        } else {
            binding.titleText.text = failedText
        }
        // The same duration is returned whether the refresh succeeded or failed.
        return finishDuration
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.run {
            // Stops property animations and any running Animatable drawable, so the image does not
            // keep animating after the view leaves the window.
            srlClassicsProgress.animate().cancel()
            val drawable = srlClassicsProgress.drawable
            if (drawable is Animatable) {
                if ((drawable as Animatable).isRunning) {
                    (drawable as Animatable).stop()
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec
        var heightSpec = heightMeasureSpec
        // First pass only, because contentHeight stays 0 until the first super.onMeasure below has
        // recorded it.
        if (contentHeight == 0) {
            paddingTop = getPaddingTop()
            paddingBottom = getPaddingBottom()
            if (paddingTop == 0 || paddingBottom == 0) {
                // Each side with no padding gets 20dp, and a side that already has padding keeps
                // it. The saved values are reused for every measure that is not exact.
                paddingTop = if (paddingTop == 0) DisplayUtils.dpToPx(20f) else paddingTop
                paddingBottom = if (paddingBottom == 0) DisplayUtils.dpToPx(20f) else paddingBottom
                setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    paddingBottom
                )
            }
            // Lets content pushed past the bounds by negative padding still draw.
            clipToPadding = false
        }
        val heightMode = MeasureSpec.getMode(heightSpec)
        if (heightMode == MeasureSpec.EXACTLY) {
            val heightSize = MeasureSpec.getSize(heightSpec)
            // Example: an exact height of 100 against content 140 gives padding (100 - 140) / 2 =
            // -20 top and bottom, so the content overflows evenly and stays centered.
            if (heightSize < contentHeight) {
                // Content taller than the exact height: shift it up evenly
                val padding = (heightSize - contentHeight) / 2
                setPadding(
                    paddingLeft,
                    padding,
                    paddingRight,
                    padding
                )
            } else {
                // The exact height holds the content, so vertical padding is dropped.
                setPadding(paddingLeft, 0, paddingRight, 0)
            }
        } else {
            // For AT_MOST or UNSPECIFIED the saved paddings from the first pass are restored.
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        super.onMeasure(widthSpec, heightSpec)
        // Recorded once as the tallest child's height and never updated afterwards, even if the
        // children later change size.
        if (contentHeight == 0) {
            for (i in 0 until childCount) {
                val height = getChildAt(i).measuredHeight
                if (contentHeight < height) {
                    contentHeight = height
                }
            }
        }
    }

}
