/*
 * Shows album media full screen in a ViewPager, with a thumbnail strip of checked files, and
 * returns the checked list as the result. onCreate needs storage permission before setupViews
 * runs. setupViews reads the extras and the shared previewFiles list, moves the checked files to
 * the front of mediaFiles, wires the bottom bar, then binds the pager through refreshPager. Page
 * changes update currentPosition, and updateSelectionState then syncs the check box and select
 * view with thumbAdapter.checkedList. PagerMediaListener sends drag and tap events from the pages
 * back here to hide or show the bars.
 */
package com.live.voicebar.album.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.album.adapters.GalleryMediaPagerAdapter
import com.live.voicebar.album.adapters.GalleryThumbAdapter
import com.live.voicebar.album.editor.ImageEditActivity
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.extraNotNull
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.media.BaseMediaFragment
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.GalleryPreviewBinding
import unnamed.OnItemActionListener
import unnamed.PageAnnotation
import androidx.appcompat.app.AppCompatActivity
import unnamed.doRemoveCheck
import unnamed.doUpdateCheck
import androidx.core.content.ContextCompat
import unnamed.mediaId
import unnamed.mediaKey
import unnamed.setThumbAdapter
import androidx.core.view.ViewCompat

@PageAnnotation(alternate = "album_gallery", name = "相册预览页")
class GalleryPreviewActivity : BaseBiTeaActivity(), ViewPager.OnPageChangeListener {

    private val binding: GalleryPreviewBinding by lazy { GalleryPreviewBinding.inflate(layoutInflater) }

    private var mediaFiles: ArrayList<AlbumFile> = ArrayList()
    /**
     * Hash of mediaFiles when the pager was last bound; refreshPager skips rebinding while the
     * hash is unchanged.
     */
    private var lastFilesHash = 0
    /**
     * Index into mediaFiles of the page on screen, kept by onPageSelected and recomputed by
     * mergeMediaFiles.
     */
    private var currentPosition = 0
    /**
     * Stays 0 without the extra, and then toggleCurrentSelection rejects every new check, since
     * any list size is >= 0.
     */
    private var limitCount = 0
    /**
     * The bar state chosen by the user through toggleControls; PagerMediaListener reads it to
     * decide whether to restore the bars after a drag.
     */
    var showControls = true
    /**
     * The bars' actual state, which drags can change apart from showControls;
     * applyControlsVisibility uses it to skip repeated animations.
     */
    private var controlsVisible = true

    private lateinit var thumbAdapter: GalleryThumbAdapter

    /**
     * Lazy, so the adapter is first built in setupViewPager, after setupViews has filled and
     * merged mediaFiles.
     */
    private val pagerAdapter: GalleryMediaPagerAdapter by lazy {
        GalleryMediaPagerAdapter(
            supportFragmentManager,
            mediaFiles,
            PagerMediaListener(this)
        ).apply {
            setRefreshable(true)
        }
    }

    /**
     * Defaults to true; the edit button is enabled only when this is set and the current file is
     * an image.
     */
    private val isEditImageSupported by extraNotNull("KEY_INPUT_SUPPORT_EDIT_IMAGE", true)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate; PagerMediaListener changes this drawable's alpha during
        // drags.
        window.decorView.background = ColorDrawable(Color.BLACK)
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        AlbumExtensions.albumFiles.clear()

        // Without this permission the screen only shows a toast and finishes, and no views are
        // wired.
        if (ContextCompat.checkSelfPermission(
                this.applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            setupViews()
        } else {
            showDefaultToastRes(R.string.album_no_storage_permissions)
            finish()
        }
    }

    private fun setupViews() {
        // Stays empty when the intent has no extras.
        var checkedFiles: ArrayList<AlbumFile> = ArrayList()
        intent.extras?.let { data ->
            mediaFiles.clear()
            // previewFiles is a shared static list filled by the caller; onDestroy sets it to
            // null.
            AlbumExtensions.previewFiles?.let(mediaFiles::addAll)
            limitCount = data.getInt("album_limit_count", 0)
            currentPosition = data.getInt("album_file_current_position", 0)
            checkedFiles = data.getParcelableArrayList<AlbumFile>("album_checked_files") as ArrayList<AlbumFile>
        }
        thumbAdapter = GalleryThumbAdapter(this, checkedFiles).apply {
            itemListener = object : OnItemActionListener {
                override fun onItemClick(view: View, position: Int) = scrollToFile(position)
                // Only unchecks the file; when it is the file on screen, a full
                // updateSelectionState refreshes the check box, otherwise just the select view is
                // told.
                override fun onItemRemove(view: View, position: Int) {
                    val currentFile = findCurrentFile()
                    val file = thumbAdapter.checkedList[position].apply {
                        isChecked = false
                    }
                    if (currentFile?.mediaKey() == file.mediaKey())
                        updateSelectionState() else binding.albumSelectView.doRemoveCheck()
                }
            }
        }

        // The checked files are moved to the front before the pager is first bound.
        mergeMediaFiles(checkedFiles)

        // The second block pads the top bar by the status bar height and the bottom bar by the
        // navigation bar height, so their content stays clear of the system bars.
        setupStatusBar({ transparentBar() }, {

            binding.topBar.setPadding(0, statusBarHeight, 0, 0)
            binding.bottomBar.setPadding(0, 0, 0, navigationBarHeight)
        })

        binding.closeGallery.setOnSafeClickListener { finish() }
        binding.checkBox.setOnSafeClickListener { toggleCurrentSelection() }
        binding.albumSelectView.setLimitCount(limitCount)
        binding.albumSelectView.setEditButtonClickListener {
            // The editor gets editPath when it is not empty and the original path otherwise.
            findCurrentFile()?.let { file ->
                ImageEditActivity.open(
                    this, file.editPath.ifEmpty { file.path }, 0,
                    EditResultListener(file, this)
                )
            }
        }
        binding.albumSelectView.setApplySelectListener {
            // The checked list is returned with RESULT_OK under the same key it arrived on.
            val intent = Intent().apply {
                putParcelableArrayListExtra("album_checked_files", thumbAdapter.checkedList)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        binding.albumSelectView.setThumbAdapter(thumbAdapter)

        refreshPager()
    }

    private fun refreshPager() = binding.viewPager.run {
        // Set even when there is nothing to show.
        offscreenPageLimit = 2
        if (mediaFiles.isEmpty()) return@run

        val filesHash = mediaFiles.hashCode()
        if (lastFilesHash == filesHash) return@run
        lastFilesHash = filesHash

        // Clamps to a valid index, e.g. 3 files and position 5 gives 2.
        currentPosition = currentPosition.coerceAtMost(mediaFiles.size - 1).coerceAtLeast(0)
        setupViewPager()

        updateSelectionState()
    }

    /**
     * Moves newList to the front and drops equal entries from their old places, so no file appears
     * twice. The file on screen keeps focus: with [A,B,C], position 1 (B) and newList [C], the
     * list becomes [C,A,B] and currentPosition becomes 2.
     */
    private fun mergeMediaFiles(newList: List<AlbumFile>) {
        val lastSize = mediaFiles.size
        val lastFile = if (currentPosition in 0 until lastSize) {
            mediaFiles[currentPosition]
        } else null

        // Carry the state of an already loaded file over to the new entry with the same path
        newList.forEach { file ->
            mediaFiles.firstOrNull { file.path == it.path }?.let { existing ->
                file.drawCacheRect.set(existing.drawCacheRect)
            }
        }

        // removeAll matches by AlbumFile equality.
        mediaFiles.removeAll(newList.toSet())
        mediaFiles.addAll(0, newList)

        // Falls back to 0 only when the old position was outside the list, e.g. when it was empty.
        lastFile?.let { mediaFiles.indexOf(it) }?.also { index ->
            currentPosition = index
        } ?: run {
            currentPosition = 0
        }
    }

    /**
     * Removing the listener before adding it stops repeated calls from registering the activity
     * twice. The current fragment is expanded once layout is done; if layout is still pending,
     * this waits for the first layout change.
     */
    private fun setupViewPager() {
        binding.viewPager.apply {
            adapter = pagerAdapter
            removeOnPageChangeListener(this@GalleryPreviewActivity)
            addOnPageChangeListener(this@GalleryPreviewActivity)
            setCurrentItem(currentPosition, false)
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Unregisters first, so the expand happens only once.
                        v.removeOnLayoutChangeListener(this)
                        (pagerAdapter.getFragmentAt(currentPosition) as? BaseMediaFragment)?.expandDragged()
                    }
                })
            } else {
                val fragment: Fragment? = pagerAdapter.getFragmentAt(currentPosition)
                (fragment as? BaseMediaFragment)?.expandDragged()
            }
        }
    }

    private fun findCurrentFragment(): BaseMediaFragment? =
        (binding.viewPager.adapter as? GalleryMediaPagerAdapter?)?.getFragmentAt(binding.viewPager.currentItem)

    /**
     * Returns null for an empty list or position -1, and clamps larger positions, e.g. 2 files and
     * position 4 gives index 1.
     */
    private fun findCurrentFile(): AlbumFile? =
        if (mediaFiles.isNotEmpty() && currentPosition != -1)
            mediaFiles[currentPosition.coerceAtMost(mediaFiles.size - 1)]
        else null

    /**
     * position indexes checkedList, not mediaFiles; the file is found in mediaFiles by equality,
     * and the pager stays put if it is absent.
     */
    private fun scrollToFile(position: Int) {
        if (thumbAdapter.checkedList.isEmpty()) return
        if (position >= thumbAdapter.checkedList.size || position < 0) return

        binding.albumSelectView.scrollToItem(position)
        thumbAdapter.checkedList[position].let { file ->
            val index = mediaFiles.indexOf(file)
            if (index != -1)
                binding.viewPager.setCurrentItem(index, false)
        }
    }

    private fun setFullscreen(
        activity: AppCompatActivity,
        show: Boolean
    ) {
        // Only the action bar depends on show; the layout flags below are set in both cases.
        if (show)
            activity.supportActionBar?.show()

        // Lay the content out behind the status and navigation bars
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = (
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                        or (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                        or (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                )
    }

    fun toggleControls() {
        // Inverts the bars' actual visibility rather than the last choice, then records the result
        // as the choice.
        showControls = !controlsVisible;
        applyControlsVisibility(showControls)
        setFullscreen(this, showControls)
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun updateSelectionState() {
        if (currentPosition < mediaFiles.size) {
            val file = mediaFiles[currentPosition]
            val checked = updateCheckedState(file)
            binding.checkBox.isSelected = checked
            val editImageEnabled = isEditImageSupported && file.isImage
            binding.albumSelectView.updateButtons(editImageEnabled)
            binding.albumSelectView.doUpdateCheck(file, binding.checkBox.isSelected)
        }
    }

    /**
     * Matches by mediaId, and only entries still flagged isChecked count, so files unchecked from
     * the strip read as unchecked. The result is also written onto currentFile.
     */
    private fun updateCheckedState(currentFile: AlbumFile): Boolean {
        thumbAdapter.checkedList.forEach { file ->
            if (file.mediaId() == currentFile.mediaId() && file.isChecked) {
                currentFile.isChecked = true
                return true
            }
        }
        currentFile.isChecked = false
        return false
    }

    /**
     * Returns early when already in the requested state. Otherwise both bars fade and slide 20dp
     * off screen (top up, bottom down) over 150 ms, or slide back.
     */
    fun applyControlsVisibility(show: Boolean) {
        if (controlsVisible == show) {
            return
        }
        controlsVisible = show
        val alpha = if (show) 1F else 0F
        val topTranslation = if (show) 0f
        else -TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            Resources.getSystem().displayMetrics
        )
        val bottomTranslation = if (show) 0f
        else TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            Resources.getSystem().displayMetrics
        )

        binding.topBar.animate()
            .alpha(alpha)
            .translationY(topTranslation)
            .setDuration(150L)
            .start()

        binding.bottomBar.animate()
            .alpha(alpha)
            .translationY(bottomTranslation)
            .setDuration(150L)
            .start()
    }

    private fun toggleCurrentSelection() {
        // Reads the pager's own current item rather than currentPosition.
        val currentFile = mediaFiles[binding.viewPager.currentItem]
        if (currentFile.isDisable)
            return

        val isSelected = binding.checkBox.isSelected
        if (!isSelected) {
            // At the limit nothing is added, e.g. limitCount 9 with 9 checked shows the plural
            // toast for 9.
            if (thumbAdapter.checkedList.size >= limitCount) {
                showToastMessage(
                    resources.getQuantityString(
                        R.plurals.album_check_album_limit, limitCount, limitCount
                    )
                )
                return
            }
            currentFile.isChecked = true
            thumbAdapter.checkedList.add(currentFile)
        } else {
            currentFile.isChecked = false
            thumbAdapter.checkedList.remove(currentFile)
        }

        updateSelectionState()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val currentPosition = binding.viewPager.currentItem
        if (binding.viewPager.adapter is GalleryMediaPagerAdapter) {
            (binding.viewPager.adapter as GalleryMediaPagerAdapter).getFragmentAt(currentPosition)?.let { fragment ->
                if (fragment is BaseMediaFragment) {
                    fragment.resetDragState()
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        // Selecting the same page again does not refresh the selection state.
        if (currentPosition == position) return
        currentPosition = position
        updateSelectionState()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 with RESULT_OK can ask to move one page on; "next" is checked before
        // "prev".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("go_to_next_item", false)) {
                showNextItem()
            } else if (data.getBooleanExtra("go_to_prev_item", false)) {
                showPreviousItem()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showNextItem() {
        // ViewPager clamps the index, so on the last page this stays put.
        binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, false)
    }

    private fun showPreviousItem() {
        binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, false)
    }

    override fun onDestroy() {
        // Stops playback and clears the shared previewFiles list the caller set.
        binding.viewPager.adapter?.let { adapter ->
            if (adapter is GalleryMediaPagerAdapter) {
                adapter.stopPlayer()
            }
        }
        AlbumExtensions.previewFiles = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback while the screen is not in the foreground.
        binding.viewPager.adapter?.let { adapter ->
            if (adapter is GalleryMediaPagerAdapter) {
                adapter.setPlaying(false)
            }
        }
    }

    companion object
}
