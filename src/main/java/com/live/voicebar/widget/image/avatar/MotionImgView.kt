/*
 * Shows one picture inside a frame by choosing among three child views (a web image view, an SVGA
 * player and a Lottie view) based on the picture's format. bindData stores the picture, which
 * requests a relayout. For an equal picture it only resumes animations; for SVGA or GIF it fetches
 * a local file through MotionFileLoader and decodes it on an IO coroutine; otherwise it loads the
 * URL directly. Asynchronous results are applied on the main thread only if the same picture
 * object is still bound, so a late result from an older bind is dropped. onMeasure reshapes the
 * incoming specs by the multiplier and addition, then by the picture's size or the aspect ratio.
 */
package com.live.voicebar.widget.image.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.MotionImg
import com.opensource.svgaplayer.SVGAParser
import java.io.File
import java.io.FileInputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseFrameLayout
import unnamed.LayoutVlImgBinding
import unnamed.MeasureSpecs
import unnamed.MotionFileLoader
import com.opensource.svgaplayer.SVGAVideoEntity
import unnamed.applyScaleType
import unnamed.loadImage
import unnamed.measureByAspectRatio
import unnamed.measureBySize
import unnamed.scaleMeasureSpec

class MotionImgView : BaseFrameLayout {
    /**
     * The setter compares with equals, so binding an equal picture again does not trigger a
     * remeasure.
     */
    private var mImage: MotionImg? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var aspectRatioWH: Float = 0F
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }
    /**
     * Read only at the moment a view is hidden, so changing it does not alter views that are
     * already hidden; it does not request a layout.
     */
    var hideInvisible: Boolean = false

    var sizeAdd: Int = 0
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }
    /**
     * One holder is reused across every measure pass, created on first use.
     */
    private val mSpec by lazy {
        MeasureSpecs()
    }
    var sizeMulti: Float = 1F
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }
    private lateinit var mView: LayoutVlImgBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        View.inflate(context, R.layout.layout_vl_img, this)
        mView = LayoutVlImgBinding.bind(this)
        setDefaultScaleType()
    }

    public  fun bindData(img: MotionImg?) {
        // Computed before the assignment below, after which this comparison would always be true.
        val theSame = img == mImage
        mImage = img
        val path = img?.getPreferredUrl()

        // A null picture or an empty preferred URL hides the whole view and leaves the children as
        // they were.
        if (img == null || path.isNullOrEmpty()) {
            visibility = hiddenVisibility()
            return
        } else {
            visibility = VISIBLE
        }

        // An equal picture is not reloaded; only the players that are visible get restarted.
        if (theSame) {
            startAnimations()
        } else if (img.isSvgaFormat() || img.isGifFormat()) {
            // Passing null hides all three children while the file is fetched.
            showOnly(visibility = null)
            MotionFileLoader.getFilePath(path, {
                // An identity check, so if bindData ran again in the meantime, this callback does
                // nothing.
                if (img === mImage) {
                    if (img.isSvgaFormat()) {
                        playSvga(it, img)
                    } else if (img.isGifFormat()) {
                        playLottie(it, img)
                    }
                }
            }, {
                // A failed download leaves all views hidden.
                if (img !== mImage) return@getFilePath
            })
        } else {
            setWebImage(path)
            if (img.isApng()) {
                mView.wivImage.reset()
            }
        }
    }

    /**
     * The extra arguments are ignored; this behaves exactly like bindData.
     */
    public fun bindDataExtra(img: MotionImg?, key: String?, layer: String? = null, imageScaled: Boolean = false) {
        bindData(img)
    }

    private fun updateVisibility(view: View, visender: View?) {
        // The view becomes visible only when it is the very object passed in; a null argument
        // hides it.
        view.visibility = if (view === visender) VISIBLE else hiddenVisibility()
    }

    public  fun startAnimations() {
        val img = mImage ?: return
        if (img.isSvgaFormat()) {
            mView.vSvga.run {
                if (visibility == VISIBLE) {
                    // Only a visible player is started, and only if it is not already animating.
                    if (!isAnimating) startAnimation()
                }
            }
        }
        if (mImage!!.isGifFormat()) {
            mView.vLottie.run {
                if (visibility == VISIBLE) {
                    // Lottie is resumed rather than restarted, so it continues from its current
                    // progress.
                    if (!isAnimating) resumeAnimation()
                }
            }
        }
    }

    fun hiddenVisibility(): Int {
        return if (hideInvisible) INVISIBLE else GONE
    }

    private fun setDefaultScaleType() {
        setScaleType(ImageView.ScaleType.FIT_CENTER)
    }

    /**
     * Set lottie image.
     */
    private fun playLottie(path: String, img: MotionImg) {
        GlobalScope.launch(Dispatchers.IO) {
            // The stream is opened off the main thread and closed below if the bound picture
            // changed before it could be used.
            val inputStream = FileInputStream(File(path))
            withContext(Dispatchers.Main) {
                if (img === mImage) {
                    mView.vLottie.let {
                        showOnly(visibility = it)
                        it.setAnimation(
                            inputStream,
                            MotionFileLoader.cacheKey(mImage?.getPreferredUrl())
                        )
                        it.playAnimation()
                    }
                } else {
                    inputStream.close()
                }
            }
        }
    }

    /**
     * Set SVGA image from path.
     */
    private fun playSvga(path: String, img: MotionImg) {
        GlobalScope.launch(Dispatchers.IO) {
            // Suspends until the parser reports onComplete, then continues with the decoded
            // entity.
            val videoItem = suspendCoroutine<SVGAVideoEntity> {
                SVGAParser(context).decodeFromFile(path, object : SVGAParser.ParseCompletion {
                    override fun onError() {}
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        it.resume(videoItem)
                    }
                })
            }
            withContext(Dispatchers.Main) {
                if (img === mImage) {
                    mView.vSvga.let {
                        showOnly(visibility = it)
                        it.setVideoItem(videoItem)
                        if (!it.isAnimating) it.startAnimation()
                    }
                }
            }
        }
    }

    /**
     * Set image from url.
     */
    private fun setWebImage(url: String?, weblp: String? = null, imageScaled: Boolean = false) {
        val iv = mView.wivImage
        showOnly(visibility = iv)
        iv.loadImage(url, weblp, imageScaled)
        // If loadImage left the view GONE, it is hidden again through hiddenVisibility, so with
        // hideInvisible set it becomes INVISIBLE and keeps its space.
        if (iv.visibility == GONE) {
            iv.visibility = hiddenVisibility()
        }
    }

    /**
     * Applies the size multiplier and addition, then the image size or the aspect ratio.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mSpec.let {
            it.widthSpec = widthMeasureSpec
            it.heightSpec = heightMeasureSpec
            // Scaling is skipped for the identity case of multiplier 1 and addition 0.
            if (sizeMulti != 1F || sizeAdd != 0) {
                it.widthSpec = scaleMeasureSpec(this, it.widthSpec, sizeMulti, sizeAdd)
                it.heightSpec = scaleMeasureSpec(this, it.heightSpec, sizeMulti, sizeAdd)
            }
            val img = mImage
            // The picture's own size takes priority over aspectRatioWH; with neither, for example
            // no size and a ratio of 0, the specs pass through unchanged.
            when {
                img?.hasSize() == true -> measureBySize(this, it, img.width, img.height)
                aspectRatioWH > 0F -> measureByAspectRatio(this, it, aspectRatioWH)
            }
            super.onMeasure(it.widthSpec, it.heightSpec)
        }
    }

    /**
     * Shows only the given view and hides the others.
     */
    private fun showOnly(visibility: View?) {
        mView.apply {
            updateVisibility(wivImage, visibility)
            updateVisibility(vSvga, visibility)
            updateVisibility(vLottie, visibility)
        }
    }

    /**
     * Applied to all three children, so the same scale type holds whichever format is shown later.
     */
    fun setScaleType(scaleType: ImageView.ScaleType) {
        mView.apply {
            vLottie.scaleType = scaleType
            vSvga.scaleType = scaleType
            wivImage.applyScaleType(scaleType)
        }
    }
}
