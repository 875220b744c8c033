/*
 * Sizes and shows the single image of a post or review from its aspect ratio and a base cell size,
 * and opens the full-screen media viewer on tap. The four set methods differ only in where the
 * media list comes from and which precomputed base size they pass to bindSingleImage. The
 * companion fixes the base sizes once, from the screen width. A tap calls openMediaPreview, which
 * records the thumbnail's screen rectangle on each Media before launching MediaActivity.
 */
package com.live.voicebar.ui.feed.view

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Media
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Review
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.media.MediaActivity
import com.live.voicebar.ui.media.image.FrodoImageLoader
import unnamed.AppContextProvider
import unnamed.BaseFeedView
import unnamed.IntentFallback
import unnamed.PostOneImageBinding
import unnamed.StatTracker
import unnamed.ContextUtils
import unnamed.ReviewHelper
import unnamed.height
import unnamed.hostContext
import unnamed.isAnimated
import unnamed.isGif
import unnamed.isLongImage
import unnamed.isValid
import unnamed.loadImageWithScaleType
import unnamed.PostExtensions
import unnamed.screenSize
import unnamed.MediaUri
import unnamed.imageUri
import unnamed.width

// dp -> px
private val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics).toInt()

class PostOneImageView : BaseFeedView {
    // Inflated lazily on first access and attached to this view.
    private val binding: PostOneImageBinding by lazy {
        PostOneImageBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 打開預覽
     */
    fun openMediaPreview(list: List<Media>) {
        // putParcelableArrayListExtra needs an ArrayList, so the list is copied; the Media objects
        // themselves are shared, so the drawCacheRect values set below are on the items the intent
        // carries.
        val listItems = ArrayList(list)
        val urls = ArrayList<Uri>()
        val thumbViews = ArrayList<View>()
        // This view is the only thumbnail, so only index 0 gets a measured rectangle; every later
        // item goes to the else branch and reuses that rectangle through globalRect.
        thumbViews.add(this)
        val globalRect = Rect()
        listItems.forEachIndexed { index, media ->
            if (index < thumbViews.size) { // 有對應的縮圖 View
                val imageView = thumbViews[index]
                val location = IntArray(2)
                imageView.getLocationOnScreen(location) // 真實座標位置
                // 緩存每張圖片的座標位置
                val rect = Rect(
                    location[0],
                    location[1],
                    location[0] + imageView.width,
                    location[1] + imageView.height
                )
                media.drawCacheRect.set(rect)
                globalRect.set(rect)
            } else {
                media.drawCacheRect.set(globalRect)
            }
            // Only uris that pass isValid are collected for preloading, while every item still
            // goes to the viewer in listItems.
            MediaUri.fromMedia(media).also { uri ->
                if (uri.isValid()) urls.add(uri)
            }
        }
        val intent = Intent(context, MediaActivity::class.java)
        intent.putParcelableArrayListExtra("__intent_list", listItems)
        // The viewer opens at the first item.
        intent.putExtra("__intent_index", 0)
        if (ContextUtils.findAppCompatActivity(context) == null) IntentFallback.applyFallback(intent)
        StatTracker.putTrackerExtras(intent, context, MediaActivity::class.java)
        context.startActivity(intent, null)
        // Preloading starts after startActivity returns and uses the valid uris gathered above.
        FrodoImageLoader.preloadImages(*urls.toTypedArray())
    }

    fun bindSingleImage(mediaList: List<Media>, baseSize: Float = defaultSize) {
        // Any exception inside, including the one an empty list raises at index 0, is logged and
        // skips the remaining steps.
        runCatching {
            val singleMedia = mediaList[0]
            val width = singleMedia.width()
            val height = singleMedia.height()
            val layoutParams = binding.singleImage.layoutParams
            // Ratio is width over height, and a zero or negative dimension makes it 1, so the
            // image is treated as square.
            val ratio = when {
                height > 0 && width > 0 -> width * 1f / height
                else -> 1f
            }
            // Buckets by ratio with base size b: very wide images get 2.5b by b, near-square ones
            // get a fixed width and a height of width/ratio, and tall ones get 2b by 3b or b by
            // 2.2b. For example, with b=100, ratio 2.0 gives 250x125, ratio 0.8 gives 200x250 and
            // ratio 0.5 gives 200x300.
            var (imageWidth, imageHeight) = when {
                ratio >= 2.5f -> baseSize * 2.5f to baseSize * 1f
                ratio < 2.5f && ratio >= 1.11f -> baseSize * 2.5f to baseSize * 2.5f / ratio
                ratio < 1.11f && ratio >= 1f -> baseSize * 2f to baseSize * 2f / ratio
                ratio < 1f && ratio >= 0.667f -> baseSize * 2f to baseSize * 2f / ratio
                ratio < 0.667f && ratio >= 0.455f -> baseSize * 2f to baseSize * 3f
                ratio < 0.455f -> baseSize * 1f to baseSize * 2.2f
                else -> baseSize to baseSize
            }
            // toInt truncates toward zero, so 166.7 becomes 166.
            layoutParams.width = imageWidth.toInt()
            layoutParams.height = imageHeight.toInt()
            binding.singleImage.layoutParams = layoutParams
            binding.singleImage.loadImageWithScaleType(singleMedia.imageUri().toString(),
                8.dp, R.drawable.image_placeholder_radius_8)

            // 更新顯示狀態
            binding.clickArea.visibility = View.VISIBLE
            binding.badge.visibility = View.VISIBLE

            // The long-image badge wins over the GIF badge when both apply, and the badge is
            // hidden when neither applies.
            when {
                singleMedia.isLongImage() -> binding.badge.setImageResource(R.drawable.ic_long_image)
                singleMedia.isGif() || singleMedia.isAnimated() -> binding.badge.setImageResource(R.drawable.ic_gif)
                else -> binding.badge.visibility = View.GONE
            }

            binding.clickArea.setOnClickListener {
                openMediaPreview(mediaList)
            }
        }.getOrElse {
            logger.d(hostContext(), it)
        }
    }

    fun setPostMedia(data: Post) {
        val mediaList = PostExtensions.mediaList(data)
        bindSingleImage(mediaList)
    }

    fun setPostMediaDetail(data: Post) {
        val mediaList = PostExtensions.mediaList(data)
        bindSingleImage(mediaList, detailSize)
    }

    fun setReviewMedia(data: Review) {
        val mediaList = ReviewHelper.getMediaList(data)
        bindSingleImage(mediaList, reviewSize)
    }

    fun setSubReviewMedia(data: Review) {
        val mediaList = ReviewHelper.getMediaList(data)
        bindSingleImage(mediaList, subReviewSize)
    }


    companion object {
        val defaultSize: Float
        val detailSize: Float
        val reviewSize: Float
        val subReviewSize: Float

        /**
         * Runs once, when the class is initialised, from the app context's screen width, so later
         * size changes are not followed. Each value is the width minus a margin, split into three
         * columns; for example, w=1080px at density 3 makes 90.dp equal 270, so defaultSize is
         * (1080-270)/3 = 270f.
         */
        init {
            val w = screenSize(AppContextProvider.appContext()).first
            defaultSize = (w - 90.dp) / 3f
            detailSize = (w - 44.dp) / 3f
            reviewSize = (w - 90.dp) / 3f
            subReviewSize = (w - 190.dp) / 3f
        }
    }
}
