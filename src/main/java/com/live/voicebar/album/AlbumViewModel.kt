/*
 * Holds the album picker's state. It reads launch options from a Bundle, loads media folders off
 * the main thread and tracks the selected files. It publishes the grid's contents through
 * albumFlow. Assigning folders resets currentFolder to the first folder, and the folder on screen
 * is pushed into currentAlbumFlow. albumFlow then rebuilds that folder's list with checked and
 * over-limit flags. Loading branches on function and filterVisibility, which readInputArguments
 * sets. After a capture, addMediaFile scans the new file and inserts it at the top of the folder
 * lists.
 */
package com.live.voicebar.album

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.norlavio.mojito.R
import com.live.voicebar.album.home.AlbumButtonType
import com.live.voicebar.initializer.logger
import com.mitalin.album.AlbumFile
import com.mitalin.album.AlbumFolder
import com.mitalin.album.worker.AlbumMediaScannerConnection
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.withContext
import unnamed.AlbumButton
import unnamed.AlbumFileCreator
import unnamed.AlbumMediaReader
import unnamed.PathUtils
import unnamed.className

class AlbumViewModel : ViewModel() {
    var folders: List<AlbumFolder> = mutableListOf()
        set(value) {
            // Every assignment, including those from initFolders, updateAlbumFolders and
            // addMediaFile, also resets currentFolder to the first folder, or to null when the
            // list is empty.
            field = value
            currentFolder = if (field.isNotEmpty()) field[0] else null
        }
    private val albumMediaReader by lazy { AlbumMediaReader() }

    var currentFolder: AlbumFolder? = null
        private set

    private var mediaScannerConnection: AlbumMediaScannerConnection? = null

    val checkedList = arrayListOf<AlbumFile>()

    val currentAlbumFlow = MutableStateFlow<AlbumFolder?>(null)

    /**
     * mapLatest drops an unfinished mapping when a newer folder arrives, and a null folder emits
     * null. The flags are written onto the shared AlbumFile objects in place. For example, with
     * limitCount 9 and nine files checked, every unchecked file gets isOutOfLimit true; with eight
     * checked, none does.
     */
    val albumFlow: Flow<Pair<String, List<Any>>?> = currentAlbumFlow.mapLatest { currentFolder ->
        currentFolder ?: return@mapLatest null
        // The copy lets the camera button be inserted without changing the folder's own list.
        val albumList = ArrayList<Any>(currentFolder.albumFiles)
        albumList.forEach {
            if (it is AlbumFile) {
                it.isChecked = checkedList.contains(it)
                it.isOutOfLimit = !it.isChecked && checkedList.size >= limitCount
            }
        }

        // The button takes index 0 and shifts every file one position down, which is why
        // addMediaFile refreshes position 1 when allowCamera is set.
        if (allowCamera) {
            albumList.add(0, AlbumButton(AlbumButtonType.ADD_PHOTO, R.drawable.album_ic_add_photo))
        }
        Pair(currentFolder.name, albumList)
    }.flowOn(Dispatchers.Main.immediate)

    /**
     * 相册功能，有三种：
     * 0.获取图实相册
     * 1.获取视频相册
     * 2.获取所有图片和视频
     */
    var function: Int = 0
        private set

    /**
     * 获取相册图片，单选还是多选
     */
    var choiceMode = 0
        private set

    /**
     * 图片Grid预览时，显示的图片列数
     */
    var columnCount = 0
        private set

    /**
     * 设置是否显示拍照按钮
     * 默认不显示
     */
    var allowCamera = false
        private set

    /**
     * 图片多选时，限制的数量
     * 单选时此值无效
     */
    var limitCount = 0
        private set

    /**
     * 设置照相时的质量 0-1，只有在调用相机时有效
     */
    var cameraQuality = 0
        private set

    /**
     * 录视频的时长限制，只有在调用相机时有效
     */
    var cameraDuration: Long = 0
        private set

    /**
     * 录视频的文件大小限制，只有在调用相机时有效
     */
    var cameraBytes: Long = 0
        private set

    /**
     * 设置是否筛选用户不可见的图片
     * 默认是false
     */
    private var filterVisibility: Boolean = false

    /**
     * 设置是否支持编辑图片
     * 默认是true
     */
    var supportEditImage = true
        private set

    /**
     * 设置选择模式，单或多（1:多选 0:单选）
     */
    var selectModel = 0
        private set

    /**
     * The contents are replaced rather than the reference, so checkedList stays the same object.
     */
    fun setCheckedList(value: ArrayList<AlbumFile>) {
        checkedList.clear()
        checkedList.addAll(value)
    }

    /**
     * affectedFolders is only logged; the folders are always reloaded in full.
     */
    suspend fun updateAlbumFolders(context: Context, affectedFolders: HashSet<String>) {
        logger.log(className, "updateAlbumFolders: ${affectedFolders.joinToString()}")
        val currentAlbumFolder = currentAlbumFlow.value

        folders = loadAlbumFolders(context)

        // 按名称找回重新加载后的当前相册
        var targetFolder: AlbumFolder? = null
        for (folder in folders) {
            if (currentAlbumFolder?.name == folder.name) {
                targetFolder = folder
                break
            }
        }

        // When no folder with the shown name survives the reload, the selection is cleared and
        // currentAlbumFlow keeps its old value. Otherwise the reloaded folder is emitted, so
        // albumFlow recomputes its flags against checkedList.
        if (targetFolder == null) {
            checkedList.clear()
        } else {
            currentAlbumFlow.value = targetFolder
        }
    }

    fun areAllFoldersEmpty(): Boolean {
        return folders.all { it.albumFiles.isEmpty() }
    }

    /**
     * Returns true when the folder on screen has the same name as currentFolder, which is the
     * first folder after any load.
     */
    fun isCurrentFolderActive(): Boolean {
        val folder = currentFolder ?: return false
        return currentAlbumFlow.value?.name == folder.name
    }

    /**
     * For the first folder, or when the shown folder has no files, the path comes from the
     * context. Otherwise the new file is placed in the directory of the shown folder's first file.
     */
    fun getRandomJpgPath(context: Context): String {
        return when {
            isCurrentFolderActive() -> PathUtils.randomJPGPath(context)
            currentAlbumFlow.value?.albumFiles?.isNotEmpty() == true -> {
                val filePath = currentAlbumFlow.value!!.albumFiles[0].path
                PathUtils.randomJPGPath(File(filePath).parentFile)
            }

            else -> PathUtils.randomJPGPath(context)
        }
    }

    /**
     * Follows the same three cases as getRandomJpgPath, but produces an MP4 path.
     */
    fun getRandomMp4Path(context: Context): String {
        return when {
            isCurrentFolderActive() -> PathUtils.randomMP4Path(context)
            currentAlbumFlow.value?.albumFiles?.isNotEmpty() == true -> {
                val filePath = currentAlbumFlow.value!!.albumFiles[0].path
                PathUtils.randomMP4Path(File(filePath).parentFile)
            }

            else -> PathUtils.randomMP4Path(context)
        }
    }

    suspend fun initFolders(context: Context) {
        folders = loadAlbumFolders(context)
    }

    private suspend fun loadAlbumFolders(
        context: Context
    ): List<AlbumFolder> = withContext(Dispatchers.Default) {
        val albumFolders = ArrayList<AlbumFolder>()
        // Any function value outside 0 to 2 throws here.
        val folderList: List<AlbumFolder> = when (function) {
            0 -> albumMediaReader.readImages(context)
            1 -> albumMediaReader.readVideos(context)
            2 -> albumMediaReader.readAll(context)
            else -> throw AssertionError("This should not be the case.")
        }

        for (albumFolder in folderList) {
            val albumFiles = ArrayList<AlbumFile>()
            for (albumFile in albumFolder.albumFiles) {
                var canSelect = true
                // The loader's accept check runs only when filterVisibility is false, and a null
                // loader leaves every file selectable. Rejected files are kept in the list,
                // flagged as disabled.
                if (!filterVisibility) {
                    canSelect = AlbumExtensions.loader?.accept(albumFile) ?: true
                }
                albumFile.isDisable = !canSelect
                albumFiles.add(albumFile)
            }
            albumFolder.albumFiles = albumFiles
            albumFolders.add(albumFolder)
        }
        return@withContext albumFolders
    }

    /**
     * Missing keys read as 0 or false, except supportEditImage, which defaults to true.
     */
    fun readInputArguments(argument: Bundle) {
        this.function = argument.getInt("KEY_INPUT_FUNCTION")
        this.choiceMode = argument.getInt("KEY_INPUT_CHOICE_MODE")
        this.columnCount = argument.getInt("KEY_INPUT_COLUMN_COUNT")
        this.allowCamera = argument.getBoolean("KEY_INPUT_ALLOW_CAMERA")
        this.limitCount = argument.getInt("KEY_INPUT_LIMIT_COUNT")
        this.cameraQuality = argument.getInt("KEY_INPUT_CAMERA_QUALITY")
        this.cameraDuration = argument.getLong("KEY_INPUT_CAMERA_DURATION")
        this.cameraBytes = argument.getLong("KEY_INPUT_CAMERA_BYTES")
        this.filterVisibility = argument.getBoolean("KEY_INPUT_FILTER_VISIBILITY")
        this.supportEditImage = argument.getBoolean("KEY_INPUT_SUPPORT_EDIT_IMAGE", true)
        this.selectModel = argument.getInt("KEY_INPUT_SELECT_MODEL", 0)
        this.setCheckedList(
            argument.getParcelableArrayList("KEY_INPUT_CHECKED_LIST") ?: arrayListOf()
        )
    }


    /**
     * 拍摄后的文件通信给图库
     */
    fun addMediaFile(
        context: Context,
        result: String,
        failed: () -> Unit,
        refreshAdapter: (refreshPosition: Int, albumFile: AlbumFile) -> Unit
    ) {
        // The scanner connection is created on the first call and reused after that.
        if (mediaScannerConnection == null) {
            mediaScannerConnection = AlbumMediaScannerConnection(context)
        }
        mediaScannerConnection?.scanFile(result)

        // 打包成AlbumFile。
        val albumFile = AlbumFileCreator(AlbumExtensions.loader).createFile(result)
        // A disabled file is not added to any folder; only the failed callback runs.
        val cannotSelect = albumFile.isDisable
        if (cannotSelect) {
            albumFile.isChecked = false
            failed()
        } else {
            // 添加到第一个相机文件夹。
            if (folders.isEmpty()) {
                // With no folders at all, a placeholder folder titled by function is created. The
                // folders setter makes it currentFolder.
                val title = when (function) {
                    0 -> context.resources.getString(R.string.album_all_images)
                    1 -> context.resources.getString(R.string.album_all_videos)
                    2 -> context.resources.getString(R.string.album_all_images_videos)
                    else -> ""
                }

                folders = listOf(
                    AlbumFolder(title, "", isChecked = true)
                )
            }
            // In single-select mode the new file is checked at once; in multi-select mode it is
            // left unchecked.
            if (selectModel == 0) {
                // 单选时，直接选中。
                albumFile.isChecked = true
                checkedList.add(albumFile)
            }

            // When the shown folder is not the first folder, the file is also put into the first
            // folder. This skip keeps the file from being inserted twice when the first folder is
            // the one on screen.
            if (!isCurrentFolderActive()) {
                currentFolder?.let {
                    if (it.albumFiles.isNotEmpty()) {
                        // 插在最顶上。
                        it.albumFiles.add(0, albumFile)
                    } else {
                        // 直接插。
                        it.albumFiles.add(albumFile)
                    }
                }
            }

            // The file goes to the top of the shown folder, and the refresh position skips the
            // camera button when it is present.
            val currentAblum = currentAlbumFlow.value
            if (currentAblum != null) {
                if (currentAblum.albumFiles.isEmpty()) {
                    currentAblum.albumFiles.add(albumFile)
                } else {
                    currentAblum.albumFiles.add(0, albumFile)
                }
                // 刷新目标列表。
                refreshAdapter(if (allowCamera) 1 else 0, albumFile)
            } else {
                // With nothing shown yet, emitting currentFolder makes albumFlow build a list that
                // already contains the new file.
                currentAlbumFlow.value = currentFolder
            }

        }
    }

}
