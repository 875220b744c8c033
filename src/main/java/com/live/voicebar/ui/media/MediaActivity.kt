/*
 * Shows a full-screen, swipeable viewer for the Media list passed in the intent, opening at the
 * requested index. A ViewPager backed by MediaAdapter hosts one fragment per item, and those
 * fragments report drags, taps and long presses back through FragmentAdapterListener. Drags fade
 * the black window background and hide the top bar. A long press or the download icon leads to
 * saveImage, which asks for storage permission and then either copies a local cached file or
 * queues a network download. Page tracking runs only between onResume and onPause, so the first
 * page's state is set by hand in setupPager.
 */
package com.live.voicebar.ui.media

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Media
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.media.image.FrodoImageLoader
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.util.download.DownloadManager
import com.live.voicebar.util.download.okdownload.core.cause.EndCause
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.ActivityMediaBinding
import unnamed.DownloadCallback
import unnamed.MediaDownloadTask
import unnamed.MediaDragHelper
import unnamed.PageInfo
import unnamed.cachePath
import unnamed.isLocal

@PageInfo(name = "媒体浏览页", alternate = ["media"])
class MediaActivity : BaseBiTeaActivity() {


    private val binding by lazy { ActivityMediaBinding.inflate(layoutInflater) }

    /**
     * Falls back to 0 when the extra is missing or is not an Int, so the first item opens.
     */
    private val intentIndex by lazy { intent?.extras?.get("__intent_index") as? Int ?: 0 }
    private val intentExtra by lazy { intent?.extras?.get("__intent_extra") as? Boolean ?: false }

    private val adapter by lazy { MediaAdapter(supportFragmentManager, FragmentAdapterListener()) }

    /**
     * Starts false and only changes after the type check in setupInteraction, so a single flagged
     * item stays non-downloadable until its cached file is checked.
     */
    private val canDownload = MutableStateFlow(false)
    val mediaList = ArrayList<Media>()
    var currentMedia: Media? = null
    var lastSwitchTime = 0L


    private val pageListener by lazy { PageChangeListener() }

    /**
     * Only the intentExtra case with exactly one item is restricted. For example, one flagged item
     * whose cached file is "webp" gives false, while two flagged items give true without any
     * check.
     */
    private val isDownloadable: Boolean
        get() {
            if (!intentExtra) return true
            if (mediaList.size != 1) return true
            return canDownload.value
        }


    /**
     * Called with the drag state, so the top bar is hidden while a drag is in progress and shown
     * again when it ends.
     */
    fun setOverlayVisible(visible: Boolean) {
        binding.topBar.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private inner class PageChangeListener : ViewPager.OnPageChangeListener {

        /**
         * Updates the "position/count" indicator, for example position 2 of 5 shows "3/5". A
         * single item leaves the indicator empty.
         */
        override fun onPageSelected(position: Int) {
            currentMedia = mediaList[position]
            lastSwitchTime = System.currentTimeMillis()
            val count = binding.pager.adapter!!.count
            binding.pageIndicator.let {
                if (count > 1) it.text = "${position + 1}/$count"
                else it.text = ""
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}

    }

    // 通过FragmentAdapterListener接收MediaFragment中的事件
    private inner class FragmentAdapterListener : BaseMediaFragment.MediaListener {
        override fun onDragStateChanged(isDragging: Boolean) {
            if (isDragging) {
                MediaDragHelper.onDragStart(this@MediaActivity)
            } else {
                MediaDragHelper.onDragEnd(this@MediaActivity)
            }
            setOverlayVisible(isDragging)
            // Works on the ColorDrawable that onCreate installs. Alpha 0 lets whatever is behind
            // show through during a drag, and 255 restores solid black.
            window.decorView.background.apply { alpha = if (isDragging) 0 else 255 }

        }

        override fun onContentClick(fragment: BaseMediaFragment) {
            fragment.resetDragState()

        }

        override fun onMediaLongPress(media: Media) {
            // Showing a dialog fragment after the state is saved or destroyed would throw, so the
            // long press is dropped in those states.
            if (!supportFragmentManager.isStateSaved && !supportFragmentManager.isDestroyed) {
                // A non-downloadable item opens no sheet at all, so nothing can be saved from it.
                if (!isDownloadable) return
//                打开底部的sheet
                val sheet = MediaSheet()

                // Saving runs when the sheet reports dismissal, not when it is shown.
                sheet.setOnDismissListener {
                    saveImage()
                }

                val bundle = Bundle()

                sheet.arguments = bundle
                sheet.show(
                    supportFragmentManager,
                    "MediaSheet"
                )
            }
        }
    }


    private fun saveImage() {
        // The first lambda runs once permission is granted. The empty trailing lambda means a
        // denial does nothing.
        BiTeaPermission.requestStoragePermission(this, {
            // Reads the pager's current item at grant time, not at press time, and stops quietly
            // if the adapter has no media for it.
            val media = adapter.getMedia(binding.pager.currentItem) ?: return@requestStoragePermission
            if (media.isLocal) {
                val cachePath = media.cachePath
                // A missing media name is passed as an empty string.
                val fileName = media.extra?.mediaName ?: ""
                DownloadManager.downloadImage(this, cachePath, fileName)
            } else {
                val downloadTask = MediaDownloadTask(media)
                DownloadManager.enqueueDownload(downloadTask, object : DownloadCallback {
                    @SuppressLint("MissingPermission")
                    override fun taskEnd(cause: EndCause?, e: Exception?) {
                        // A success requires both a null cause and a null exception. Any other
                        // result shows the failure toast and skips the rename.
                        if (cause == null && e == null) {
                            showToastMessage(getString(R.string.toast_save_success))
                            DownloadManager.renameDownloadedFile(downloadTask)
                        } else {
                            showToastMessage(getString(R.string.toast_save_failed))
                        }
                    }

                    override fun progress(current: Long, total: Long) {

                    }

                })
            }
        }) { }

    }

    private fun setupInteraction() {
        binding.extraAction.visibility = View.INVISIBLE
        // This first pass uses canDownload's initial false. A single flagged item starts hidden
        // and is re-evaluated after the type check below.
        binding.downloadIcon.visibility = if (isDownloadable) View.VISIBLE else View.GONE
        binding.downloadIcon.setOnSafeClickListener {
            saveImage()
        }

        binding.back.visibility = View.VISIBLE
        binding.back.setOnSafeClickListener {
            onBackPressed()
        }

        if (intentExtra) {
            lifecycleScope.launch {
                val media = adapter.getMedia(binding.pager.currentItem) ?: return@launch
                val downloadImageType =
                    DownloadManager.getImageType(this@MediaActivity, media.cachePath) { }

                // Fills in the media type only when it is empty: jpg, jpeg and png map to "img",
                // gif to "gif", and anything else stays "".
                if (media.type.isEmpty()) {
                    downloadImageType.let { type ->
                        media.type = when (type) {
                            "jpg", "jpeg", "png" -> "img"
                            "gif" -> "gif"
                            else -> ""
                        }
                    }
                }

                // The same four extensions decide whether the item can be saved.
                canDownload.value =
                    downloadImageType == "jpg" ||
                            downloadImageType == "jpeg" ||
                            downloadImageType == "png" ||
                            downloadImageType == "gif"

                // Re-evaluates visibility now that canDownload holds the detected result.
                binding.downloadIcon.visibility = if (!isDownloadable) View.GONE else View.VISIBLE
            }
        }
    }

    private fun setupPager() {
        // Without the list extra the pager is left with no adapter and no items.
        val parcelableArrayListExtra =
            intent.getParcelableArrayListExtra<Media>("__intent_list") ?: return
        mediaList.addAll(parcelableArrayListExtra)

        val target = intentIndex

        // 预加载
        binding.pager.offscreenPageLimit = 1
        // Returning false removes the idle handler after one run. The first page gets a single
        // neighbour preloaded, and once the main thread is idle every page is kept alive.
        Looper.myQueue().addIdleHandler {
            binding.pager.offscreenPageLimit = mediaList.size
            false
        }

        binding.pager.adapter = adapter
        adapter.setMedias(parcelableArrayListExtra)
        // The page listener is only attached in onResume, and setCurrentItem runs before that.
        // This manual call is what sets currentMedia and the indicator for the opening page.
        pageListener.onPageSelected(target)
        binding.pager.setCurrentItem(target, false)

        val pager = binding.pager

        // If the pager already has a valid layout, the target fragment expands right away.
        // Otherwise it waits for the first layout pass.
        if (ViewCompat.isLaidOut(pager) && !pager.isLayoutRequested) {
            (adapter.getFragment(target) as? BaseMediaFragment)?.expandDragged()
        } else {
            pager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    pager.removeOnLayoutChangeListener(this) // 移除监听器，避免重复触发
                    val fragment = adapter.getFragment(target)
                    if (fragment is BaseMediaFragment) {
                        fragment.expandDragged()
                    }
                }
            })
        }
    }


    override fun finish() {
        super.finish()
        // 取消系统默认的activity转场
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        val fragment = adapter.getFragment(binding.pager.currentItem)
        // While the current page is a BaseMediaFragment, back resets its drag state instead of
        // closing. Default back handling runs only for other fragments.
        if (fragment is BaseMediaFragment) fragment.resetDragState() else super.onBackPressed()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The black background is installed before super.onCreate and setContentView, so the drag
        // fade in onDragStateChanged always has a drawable to change.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        window.decorView.background = ColorDrawable(0xFF000000.toInt())
        // Paired with the call in finish, so the activity opens and closes without the system
        // transition.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)

        setContentView(binding.rootLayout)

        setupStatusBar({
            transparentBar()
            navigationBarColor(android.R.color.black)
            statusBarDarkFont(false)

        }) {
            // Pushes the top bar below the status bar, because the transparent bar lets content
            // draw underneath it.
            binding.topBar.setPadding(0, statusBarHeight, 0, 0)
        }

        setupPager()
        setupInteraction()
    }

    override fun onDestroy() {
        // Clears the image cache and stops playback before the base class tears down the activity.
        FrodoImageLoader.clearCache()
        currentMedia = null
        adapter.stopPlayback()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Detaching here and reattaching in onResume keeps exactly one registration. Playback is
        // paused while the activity is not in front.
        binding.pager.removeOnPageChangeListener(pageListener)
        adapter.setPlaying(false)
    }

    override fun onResume() {
        super.onResume()
        binding.pager.addOnPageChangeListener(pageListener)
    }

}
