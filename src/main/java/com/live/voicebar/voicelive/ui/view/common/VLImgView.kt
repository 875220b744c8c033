/*
 * A frame layout that shows one VLMotionImg through one of three child views: a web image, an SVGA
 * player or a Lottie view, and showOnly keeps at most one of them visible. bindData picks the path
 * by format. SVGA and GIF-format images are resolved to a file, then read or decoded on the IO
 * dispatcher and shown on Main, while other formats go through loadWebImage. mImage is the shared
 * state: each asynchronous step checks by identity that its image is still the current one, so a
 * later bind or setWebImage discards the results of an earlier bind. onMeasure scales the specs,
 * then applies the image's own size or aspectRatioWH.
 */
package com.live.voicebar.voicelive.ui.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.biz.VLMotionImg
import com.opensource.svgaplayer.SVGAParser
import java.io.File
import java.io.FileInputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppScopes
import unnamed.BaseFrameLayout
import kotlinx.coroutines.Dispatchers
import unnamed.ImageLoader
import unnamed.SizeSpec
import unnamed.SizeUtils
import com.opensource.svgaplayer.SVGAVideoEntity
import unnamed.ViewMeasureUtils
import unnamed.LayoutVlImgBinding
import unnamed.applyScaleType
import unnamed.getMotionImageUrl
import unnamed.loadImage

class VLImgView : BaseFrameLayout {

    /**
     * Assigned in the constructor right after layout_vl_img is inflated into this view, so every
     * member below can rely on the three children existing.
     */
    private val binding: LayoutVlImgBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_vl_img, this)
        binding = LayoutVlImgBinding.bind(this)
        setDefaultScaleType()
    }

    /**
     * The currently bound image. Changing it requests layout because onMeasure reads its size.
     */
    private var mImage: VLMotionImg? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * Used by onMeasure only when it is above 0 and the bound image is not sized.
     */
    var aspectRatioWH = 0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * Decides through hiddenVisibility whether hidden views keep their layout space (INVISIBLE) or
     * give it up (GONE).
     */
    var hideInvisible = false

    var sizeAdd = 0
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * Created once on first use and reused by every measure pass, so no spec holder is allocated
     * per pass.
     */
    private val mSpec: SizeSpec by lazy { SizeSpec() }

    var sizeMulti = 1f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * A null image or an empty URL hides the view. Binding an equal image again skips loading and
     * only restarts stopped animations.
     */
    fun bindData(image: VLMotionImg?) {
        val newImage = image != mImage
        // An equal image keeps the current instance, which a running SVGA or GIF load compares with.
        if (newImage) mImage = image

        val url = image?.let { getMotionImageUrl(it) }
        if (url.isNullOrEmpty()) {
            visibility = hiddenVisibility
        } else {
            visibility = VISIBLE
            if (newImage) {
                // The URL is non-empty only when the image is non-null, so the non-null assertion
                // holds here.
                if (image!!.isSvga || image.isGifFormat) {
                    // Hides all three children until the file resolves, so the previous content is
                    // not left showing.
                    showOnly(null)
                    // play the resolved file only if the image is still the current one
                    ImageLoader.resolveUrl(url, { resolvedUrl ->
                        if (image === mImage) {
                            if (image.isSvga) {
                                playSvga(resolvedUrl, image)
                            } else if (image.isGifFormat) {
                                playLottie(resolvedUrl, image)
                            }
                        }
                    }, { mImage })
                } else {
                    if (image.isAnimatedFormat) {
                        binding.wivImage.reset()
                    }
                    loadWebImage(url)
                }
            } else {
                resumeAnimations()
            }
        }
    }

    fun bindDataFull(
        image: VLMotionImg?,
        url: String?,
        web: String? = null,
        webSimple: Boolean = false,
    ) {
        bindData(image)
    }

    /**
     * Clearing mImage makes pending SVGA or Lottie callbacks fail their identity check, so they
     * cannot replace this image. This view then copies the child's visibility.
     */
    fun setWebImage(url: String?, web: String? = null, webSimple: Boolean = false) {
        mImage = null
        loadWebImage(url, web, webSimple)
        visibility = binding.wivImage.visibility
    }

    fun updateVisibility(target: View, shown: View?) {
        target.visibility = if (target === shown) VISIBLE else hiddenVisibility
    }

    /**
     * Restarts only the player that matches the image's format, and only when that player is
     * visible and stopped.
     */
    fun resumeAnimations() {
        mImage?.let { image ->
            if (image.isSvga && binding.vSvga.isVisible && !binding.vSvga.isAnimating) {
                binding.vSvga.startAnimation()
            }
            if (image.isGifFormat && binding.vLottie.isVisible && !binding.vLottie.isAnimating) {
                binding.vLottie.resumeAnimation()
            }
        }
    }

    val hiddenVisibility: Int
        get() = if (hideInvisible) INVISIBLE else GONE

    fun setDefaultScaleType() {
        setScaleType(ImageView.ScaleType.FIT_CENTER)
    }

    /**
     * The stream is opened on IO. On Main, if the image was replaced in the meantime, the stream
     * is closed and nothing is shown. The cache key comes from the current image's URL.
     */
    fun playLottie(path: String, image: VLMotionImg?) {
        AppScopes.scope().launch(Dispatchers.IO) {
            val fis = FileInputStream(File(path))
            withContext(Dispatchers.Main) {
                if (image !== mImage) {
                    fis.close()
                    return@withContext
                }
                val vLottie = binding.vLottie
                showOnly(vLottie)
                val cacheKey = ImageLoader.toCacheKey(mImage?.let { getMotionImageUrl(it) })
                vLottie.setAnimation(fis, cacheKey)
                vLottie.playAnimation()
            }
        }
    }

    /**
     * For example, a sizeMulti of 1f with a sizeAdd of 0 skips computeMeasure, and the specs are
     * passed on unchanged unless a size or a ratio applies.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mSpec.run {
            wSpec = widthMeasureSpec
            hSpec = heightMeasureSpec
            if (sizeMulti != 1f || sizeAdd != 0) {
                wSpec = ViewMeasureUtils.computeMeasure(this@VLImgView, wSpec, sizeMulti, sizeAdd)
                hSpec = ViewMeasureUtils.computeMeasure(this@VLImgView, hSpec, sizeMulti, sizeAdd)
            }
        }
        // a sized image wins over the aspect ratio
        val image = this.mImage
        if (image != null && image.isSized) {
            // Negative widths or heights are clamped through SizeUtils.nonNegative before the
            // fixed measure.
            val w = SizeUtils.nonNegative(image.width)
            val h = SizeUtils.nonNegative(image.height)
            ViewMeasureUtils.measureFixed(this, mSpec, w, h)
        } else if (aspectRatioWH > 0) {
            ViewMeasureUtils.measureAspect(this, mSpec, aspectRatioWH)
        }
        super.onMeasure(mSpec.wSpec, mSpec.hSpec)
    }

    /**
     * suspendCoroutine turns the parser's completion callback into a suspending result. An error
     * resumes with null.
     */
    fun playSvga(path: String, image: VLMotionImg?) {
        AppScopes.scope().launch(Dispatchers.IO) {
            // If parsing fails the result is null and this coroutine ends without showing an item.
            val videoItem: SVGAVideoEntity = suspendCoroutine<SVGAVideoEntity?> { con ->
                val parser = SVGAParser(context)
                parser.decodeFromFile(path, object : SVGAParser.ParseCompletion {

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        con.resume(videoItem)
                    }

                    override fun onError() {
                        con.resume(null)
                    }
                })
            } ?: return@launch
            withContext(Dispatchers.Main) {
                // Drops the decoded item if another image was bound while parsing ran.
                if (image !== mImage) return@withContext
                val vSvga = binding.vSvga
                showOnly(vSvga)
                vSvga.setVideoItem(videoItem)
                // Checking isAnimating avoids restarting a player that is already running.
                if (!vSvga.isAnimating) vSvga.startAnimation()
            }
        }
    }

    fun clearWebImage() {
        binding.wivImage.reset()
    }

    fun loadWebImage(url: String?, web: String? = null, webSimple: Boolean = false) {
        val wivImage = binding.wivImage
        showOnly(wivImage)
        wivImage.loadImage(url, web)
        // If loadImage left the child GONE, it is set to hiddenVisibility so that hideInvisible
        // applies to it as well.
        if (wivImage.isGone) {
            wivImage.visibility = hiddenVisibility
        }
    }

    /**
     * Applies the same scale type to all three children, so switching formats keeps the fit
     * consistent.
     */
    fun setScaleType(scaleType: ImageView.ScaleType) {
        binding.vLottie.setScaleType(scaleType)
        binding.vSvga.setScaleType(scaleType)
        applyScaleType(binding.wivImage, scaleType)
    }

    /**
     * Passing null hides all three children. Otherwise only the given child is VISIBLE.
     */
    fun showOnly(shown: View?) {
        updateVisibility(binding.wivImage, shown)
        updateVisibility(binding.vSvga, shown)
        updateVisibility(binding.vLottie, shown)
    }
}
