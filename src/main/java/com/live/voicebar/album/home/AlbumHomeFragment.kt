/*
 * Runs the album picking screen: a media grid, a strip of checked thumbnails, a folder panel and
 * camera entry points. Data loading waits on storage permission; media-change events then refresh
 * folders through updateAlbumFolders. Selection lives in the activity-scoped view model's
 * checkedList and in each grid item's isChecked and isOutOfLimit flags. refreshSelectionState
 * brings the bottom select view and the grid back in line after selection changes. Preview,
 * editing and camera capture hand off to other screens, whose results come back through
 * syncAlbumFiles, setCheckedList or cameraAction before callbackResult delivers the selection.
 */
package com.live.voicebar.album.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.album.AlbumViewModel
import com.live.voicebar.album.activities.NullActivity
import com.live.voicebar.album.adapters.GalleryThumbAdapter
import com.live.voicebar.album.editor.ImageEditActivity
import com.live.voicebar.album.views.AlbumTransitionManager
import com.live.voicebar.album.views.PreCacheGridLayoutManager
import com.live.voicebar.album.worker.AlbumMediaChangedWorker
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.publish.BiTeaPermission
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.AlbumCallback
import unnamed.AlbumHomeBinding
import unnamed.HostActivity
import androidx.appcompat.widget.PopupMenu
import unnamed.AlbumSelectHelper
import unnamed.IntentActionHelper
import unnamed.ItemListener
import unnamed.MimeTypeUtils
import unnamed.StatTracker
import unnamed.StatusBarHelper
import unnamed.applyRect
import unnamed.collectFlow
import unnamed.contentKey

class AlbumHomeFragment : BaseBiTeaFragment() {
    /**
     * Scoped to the host activity, so checked files and settings are shared with any other
     * fragment of that activity and outlive this fragment's view.
     */
    internal val viewModel: AlbumViewModel by activityViewModels()
    /**
     * Inflated once per fragment instance, so onCreateView hands back the same root every time it
     * is called.
     */
    internal val binding: AlbumHomeBinding by lazy { AlbumHomeBinding.inflate(layoutInflater) }
    internal val flowAdapter: FlowAdapter by lazy(AlbumHomeFragmentFlowAdapterClosure2)

    /**
     * Created on the first camera tap in choiceMode 2 and reused on later taps.
     */
    private var popupMenu: PopupMenu? = null
    private var thumbAdapter: GalleryThumbAdapter? = null
    /**
     * Receives a captured or chosen file path; both camera pickers and the empty-album screen
     * report through it.
     */
    internal val cameraAction: AlbumCallback<String> by lazy { AlbumHomeFragmentCameraActionClosure2x1(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        // flowAdapter outlives the view, and initRecyclerView adds holder callbacks on every
        // onViewCreated, so they are cleared here to keep them from piling up.
        flowAdapter.clearHolderCallbacks()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupStatusBar(AlbumHomeFragmentOnViewCreatedClosure) {
            // Pads the toolbar down by the status bar height so its content sits below the status
            // bar.
            binding.toolbar.setPadding(0, StatusBarHelper.getStatusBarHeight(this@AlbumHomeFragment), 0, 0)
        }
        // Lets the adapter's holders read the selection model.
        flowAdapter.putExtra("KEY_INPUT_SELECT_MODEL", viewModel.selectModel)
        binding.closeAlbum.setOnSafeClickListener {
            cancelAndFinish()
        }
        // isSelected true means the folder panel is closed; toggleFolderBox flips it.
        binding.albumFolders.isSelected = true
        binding.albumFolders.setOnSafeClickListener {
            toggleFolderBox()
        }
        initGalleryThumb()
        initRecyclerView()
        // Loading starts last, after the thumbnail strip and the grid adapter are wired up to
        // receive data.
        initAlbumData()
    }

    internal fun cancelAndFinish() {
        // The safe call skips notification when no cancel callback is registered; the activity
        // closes either way.
        AlbumExtensions.cancelCallback?.onResult("User canceled.")
        requireActivity().finish()
    }

    internal fun callbackResult() {
        val list = ArrayList<AlbumFile>()
        // The empty list goes to a block that runs only once the lifecycle reaches STARTED.
        lifecycleScope.launchWhenStarted(AlbumHomeFragmentCallbackResultClosure(list, this))
    }

    internal fun showCameraMenu(anchor: View) {
        // The limit is checked before any camera starts; with limitCount 9 and 9 files checked,
        // only a toast appears.
        if (viewModel.checkedList.size >= viewModel.limitCount) {
            // choiceMode 0 is image, 1 is video, 2 is either; any other value throws here, unlike
            // toggleSelection, which falls back.
            val messageResId = when (viewModel.choiceMode) {
                0 -> R.plurals.album_check_image_limit_camera
                1 -> R.plurals.album_check_video_limit_camera
                2 -> R.plurals.album_check_album_limit_camera
                else -> throw AssertionError("This should not be the case.")
            }
            val message = resources.getQuantityString(messageResId, viewModel.limitCount, viewModel.limitCount)
            showToastMessage(message)
        } else {
            when (viewModel.choiceMode) {
                0 -> {
                    startCameraImage()
                }
                1 -> {
                    startCameraVideo()
                }
                2 -> {
                    val popupMenu = this.popupMenu
                    if (popupMenu == null) {
                        val createdMenu = PopupMenu(requireContext(), anchor)
                        createdMenu.menuInflater.inflate(R.menu.album_menu_item_camera, createdMenu.menu)
                        createdMenu.setOnMenuItemClickListener {
                            when (it.itemId) {
                                R.id.album_menu_camera_image -> {
                                    startCameraImage()
                                }
                                R.id.album_menu_camera_video -> {
                                    startCameraVideo()
                                }
                            }
                            // Returning true marks every menu click as handled, including ids not
                            // matched above.
                            true
                        }
                        this.popupMenu = createdMenu
                    }
                    this.popupMenu?.show()
                }
                else -> throw AssertionError("This should not be the case.")
            }
        }
    }

    internal fun toggleFolderBox() {
        // On the first open an AlbumFolderFragment is added under the tag; later opens show the
        // existing one. Closing only hides the container, so the child fragment stays attached for
        // findFolderFragment and updateAlbumFolders.
        if (binding.albumFolderBox.visibility != View.VISIBLE) {
            binding.albumFolders.isSelected = false
            binding.albumFolderBox.visibility = View.VISIBLE
            val prevFragment = findFolderFragment()
            if (prevFragment != null) {
                childFragmentManager.commit {
                    show(prevFragment)
                }
            } else {
                childFragmentManager.commit {
                    add(R.id.album_folder_box, AlbumFolderFragment(), "FolderFragment")
                }
            }
        } else {
            binding.albumFolders.isSelected = true
            binding.albumFolderBox.visibility = View.GONE
        }
    }

    internal fun showProgressBar() {
        binding.progressbar.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        binding.progressbar.visibility = View.GONE
    }

    internal fun findFolderFragment(): AlbumFolderFragment? {
        // The tag must match the one used in toggleFolderBox.
        return childFragmentManager.findFragmentByTag("FolderFragment") as? AlbumFolderFragment
    }

    private fun initAlbumData() {
        val activity = requireActivity() as HostActivity
        // On grant, this loads data, starts listening for media events and schedules the change
        // worker; on denial, it shows a toast and closes the activity.
        BiTeaPermission.requestStoragePermission(activity, {
            lifecycleScope.launch(block = AlbumHomeFragmentInitAlbumDataClosure1x1(this@AlbumHomeFragment))
            initEventListener()

            // Schedule worker for detecting Media Content Change event.
            AlbumMediaChangedWorker.schedule(requireContext())
        }, {
            showDefaultToastRes(R.string.album_no_storage_permissions)
            requireActivity().finish()
        })
    }

    internal fun initEventListener() {
        // Collection pauses while the fragment is below STARTED and is cancelled with
        // lifecycleScope.
        lifecycleScope.launchWhenStarted {
            viewModel.albumFlow.collectFlow(AlbumHomeFragmentInitEventListenerClosure1x1(this@AlbumHomeFragment))
        }
    }

    private fun initGalleryThumb() {
        // The adapter shares the checkedList reference, so thumbnail positions index straight into
        // viewModel.checkedList.
        val thumbAdapter = GalleryThumbAdapter(requireContext(), viewModel.checkedList).apply {
            setItemListener(object : ItemListener {
                override fun onItemClick(view: View, position: Int) {
                    val albumFile = viewModel.checkedList[position]
                    // Matches on contentKey rather than identity, so a thumbnail finds its grid
                    // item even when the two are different objects; with no match nothing is
                    // toggled but the state still refreshes.
                    val toggleThis = flowAdapter.items.find {
                        it is AlbumFile && it.contentKey() == albumFile.contentKey()
                    }
                    if (toggleThis != null) {
                        if (toggleThis is AlbumFile) {
                            // For a checked grid item this unchecks it and removes it from
                            // checkedList, so tapping a thumbnail deselects it.
                            toggleSelection(toggleThis)
                        }
                    }
                    refreshSelectionState()
                }

                override fun onItemLongClick(view: View, position: Int) {
                }
            })
        }
        AlbumSelectHelper.bindAdapter(binding.albumSelectView, thumbAdapter)
        this.thumbAdapter = thumbAdapter
        binding.albumSelectView.limitCount = viewModel.limitCount
        // The select view's apply action delivers the current selection.
        binding.albumSelectView.applySelectListener = { callbackResult() }
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            setAlbumTransitionManager(AlbumTransitionManager(binding.recyclerView))
            layoutManager = PreCacheGridLayoutManager(context, viewModel.columnCount, 1, false)
            adapter = flowAdapter
            // Media holders get their click handlers once, at creation; the camera button holder
            // is rebound on every bind.
            flowAdapter.addHolderCallback(object : FlowAdapter.HolderCallback<AlbumMediaViewHolder>() {
                override fun onHolderCreated(holder: AlbumMediaViewHolder) {
                    holder.checkCount = AlbumHomeFragmentInitRecyclerViewOnHolderCreatedClosure2x1(this@AlbumHomeFragment)
                    holder.binding.image.setAlbumImageViewClickCallback(AlbumImageCallback(this@AlbumHomeFragment, holder))
                    holder.binding.image.setOnSafeClickListener(
                        AlbumHomeFragmentInitRecyclerViewOnHolderCreatedClosure2x3(this@AlbumHomeFragment, holder)
                    )
                }
            })
            flowAdapter.addHolderCallback(object : FlowAdapter.HolderCallback<AlbumButtonViewHolder>() {
                override fun onHolderBindData(holder: AlbumButtonViewHolder) {
                    holder.binding.ivAlbumContentButton.setOnSafeClickListener(
                        AlbumHomeFragmentInitRecyclerViewOnHolderBindDataClosure3x1(this@AlbumHomeFragment)
                    )
                }
            })
        }
    }

    internal fun preview(position: Int) {
        // When allowCamera is set, the grid's first cell is the camera button, so positions shift
        // by one: tapping adapter position 5 opens preview index 4. This assumes that cell is the
        // only item that is not an AlbumFile.
        val childPosition = position - (if (viewModel.allowCamera) 1 else 0)
        val previewArrays = ArrayList<AlbumFile>()
        for (entry in flowAdapter.items) {
            // 记录预览图片集合
            if (entry is AlbumFile) {
                // Reset first, so files with no on-screen view keep an empty rect.
                entry.drawCacheRect.set(0, 0, 0, 0)
                previewArrays.add(entry)
            }
        }
        for (view in binding.recyclerView.children) {
            // A view's tag holds its adapter position; views without an Int tag are skipped.
            val objectPosition = view.tag as? Int ?: continue
            // 调整相应偏移量
            val recyclerViewPosition = objectPosition - (if (viewModel.allowCamera) 1 else 0)
            // 检查是否越界
            if (recyclerViewPosition < 0 || recyclerViewPosition >= previewArrays.size) {
                // 超出范围
                continue
            }
            val albumFile = previewArrays[recyclerViewPosition]
            // 记录位置
            if (view.isVisible) {
                applyRect(albumFile.drawCacheRect, view)
            } else {
                albumFile.drawCacheRect.set(0, 0, 0, 0)
            }
        }
        // Both callbacks pull edited paths back into the grid. The second also replaces
        // checkedList with the returned list (null becomes empty) and re-marks every grid item by
        // membership. In selectModel 2 it then returns the result at once.
        AlbumExtensions.startPreviewFromFragment(
            this@AlbumHomeFragment,
            viewModel.supportEditImage,
            previewArrays, viewModel.checkedList, viewModel.limitCount,
            childPosition, {
                syncAlbumFiles()
            }, {
                syncAlbumFiles()
                // 新的选择集合
                // 更新集合状态
                viewModel.setCheckedList(it?.let { list -> ArrayList(list) } ?: ArrayList())
                for (item in flowAdapter.items) {
                    if (item is AlbumFile) {
                        item.isChecked = viewModel.checkedList.contains(item)
                    }
                }
                refreshSelectionState()
                if (viewModel.selectModel == 2) {
                    callbackResult()
                }
            }
        )
    }

    internal fun previewAvatar(albumFile: AlbumFile) {
        // GIFs skip the editor and are returned directly, then the activity closes.
        if (albumFile.isGif) {
            AlbumExtensions.resultCallback?.onResult(arrayListOf(albumFile))
            requireActivity().finish()
            return
        }
        // A non-empty edited path wins; otherwise the original file is edited.
        val imagePath = with(albumFile.editPath) {
            ifEmpty { albumFile.path }
        }
        ImageEditActivity.open(requireActivity() as HostActivity, imagePath, 2) {
            // Only a non-blank "__intent_data" string from the editor result starts the follow-up
            // coroutine; a missing or blank value does nothing.
            it?.extras
                ?.getString("__intent_data")
                ?.takeIf { !it.isBlank() }
                ?.let { localUri ->
                    lifecycleScope.launch(
                        block = AlbumHomeFragmentPreviewAvatarClosure2x1x1(this@AlbumHomeFragment, localUri)
                    )
                }
        }
    }

    private fun startCameraImage() {
        // The photo is written to a fresh jpg path from the view model and reported through
        // cameraAction.
        AlbumExtensions.createCameraPickerFromFragment(this).imagePicker
            .output(viewModel.getRandomJpgPath(requireContext()))
            .setCallback(cameraAction)
            .start()
    }

    private fun startCameraVideo() {
        // The recording is bounded by the view model's quality, duration and byte limits.
        AlbumExtensions.createCameraPickerFromFragment(this).videoPicker
            .output(viewModel.getRandomMp4Path(requireContext()))
            .quality(viewModel.cameraQuality)
            .duration(viewModel.cameraDuration)
            .maxBytes(viewModel.cameraBytes)
            .setCallback(cameraAction)
            .start()
    }

    internal fun toggleSelection(albumFile: AlbumFile) {
        // The limit applies only when adding; unchecking is always allowed. With limitCount 3 and
        // 3 checked, adding shows a toast and returns without changing or refreshing anything.
        if (!albumFile.isChecked) {
            if (viewModel.checkedList.size >= viewModel.limitCount) {
                val messageResId = when (viewModel.choiceMode) {
                    0 -> R.plurals.album_check_image_limit
                    1 -> R.plurals.album_check_video_limit
                    2 -> R.plurals.album_check_album_limit
                    else -> R.plurals.album_check_album_limit
                }
                val message = resources.getQuantityString(messageResId, viewModel.limitCount, viewModel.limitCount)
                showToastMessage(message)
                return
            }
            albumFile.isChecked = true
            viewModel.checkedList.add(albumFile)
        } else {
            albumFile.isChecked = false
            viewModel.checkedList.remove(albumFile)
        }
        refreshSelectionState()
    }

    internal suspend fun updateAlbumFolders(affectedFolders: HashSet<String>) {
        // Folders are recomputed in the view model before the folder panel, if it was ever added,
        // resubmits them.
        viewModel.updateAlbumFolders(requireContext(), affectedFolders)
        val folderFragment = this.findFolderFragment()
        folderFragment?.submitFolders()
        // When every folder is empty, the album is replaced by the empty-album screen.
        if (viewModel.areAllFoldersEmpty()) {
            startNullActivity()
        }
    }

    internal fun updateSelectView() {
        AlbumSelectHelper.refreshState(binding.albumSelectView)
        // The bar stays visible only while some entry in checkedList still has isChecked set.
        if (viewModel.checkedList.any { it.isChecked }) {
            binding.albumSelectView.show()
        } else {
            binding.albumSelectView.hide()
        }
    }

    internal fun startNullActivity() {
        val activity = requireActivity()
        val intent = Intent(activity, NullActivity::class.java)
        // Carries the host activity's extras over to the empty-album screen.
        intent.putExtras(requireActivity().intent)

        // The component was set from NullActivity above, so this resolves that class for the
        // tracker extras.
        val callerClassName = intent.component?.className
        if (!callerClassName.isNullOrEmpty()) {
            val callerClass = Class.forName(callerClassName)
            StatTracker.putTrackerExtras(intent, activity, callerClass)
        }
        // A returned path with a non-empty mime type is treated like a camera capture. A cancel or
        // failure consumes the result and closes the picker through cancelAndFinish.
        IntentActionHelper.doIntentAction(activity, intent, {
            val filePath = it.data?.let { data -> NullActivity.getImagePath(data) }
            if (filePath != null) {
                val mimeType = MimeTypeUtils.getMimeType(java.io.File(filePath), true)
                if (mimeType.isNotEmpty() && filePath.isNotEmpty()) {
                    cameraAction.onResult(filePath)
                }
            }
        }, {
            it.consume()
            cancelAndFinish()
        })
    }

    internal fun refreshSelectionState() {
        updateSelectView()
        // Update every item.
        val out = flowAdapter.items
        for (item in out) {
            if (item is AlbumFile) {
                // Mark unchecked items once the limit is reached.
                item.isOutOfLimit = !item.isChecked && viewModel.checkedList.size >= viewModel.limitCount
            }
        }
        // A full rebind is used because the flags can change on any item.
        flowAdapter.notifyDataSetChanged()
    }

    internal fun syncAlbumFiles() {
        // 遍历局部存储文件找到和相册文件一致的路劲
        var number = 0
        for (entry in flowAdapter.items) {
            if (entry is AlbumFile) {
                val albumFile = AlbumExtensions.albumFiles.find { it.path == entry.path }
                if (albumFile != null) {
                    entry.editPath = albumFile.editPath
                    number++
                    flowAdapter.updateItem(binding.recyclerView, entry)
                }
            }
            // The shared edit list is cleared so each batch of edits is applied only once.
            if (number >= AlbumExtensions.albumFiles.size) break
        }
        // 清空局部存储列表
        AlbumExtensions.albumFiles.clear()
    }
}
