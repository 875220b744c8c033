/*
 * Keeps the editor's launch parameters and builds its output files. initFromBundle has to run
 * first, because the other methods read the edit type or the source path that it sets. Each output
 * name takes its extension from the source path. createOutputFile chooses the temporary or
 * download directory by type. saveSystemAlbum writes the editor bitmap into the download directory
 * on the IO dispatcher, hands the file to DownloadManager for a media scan and reports its
 * absolute path.
 */
package com.live.voicebar.album.editor

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlavio.mojito.R
import com.live.voicebar.album.editor.widget.PictureEditorView
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.storage.Storage
import com.live.voicebar.util.download.DownloadInfo
import com.live.voicebar.util.download.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BitmapFiles
import java.io.File
import kotlin.io.extension

class ImageEditViewModel : ViewModel() {
    var editType = 0
        private set
    var intentData = ""
        private set
    val editorColors = listOf(
        R.color.editor_white,
        R.color.editor_black,
        R.color.editor_red,
        R.color.editor_yellow,
        R.color.editor_green,
        R.color.editor_blue,
        R.color.editor_purple,
    )


    /* 类型 2，或类型 1 且非编辑时输出到临时目录，否则输出到下载目录 */
    fun createOutputFile(context: Context, fileName: String, isEdit: Boolean): File {
        // For example, type 1 with isEdit false goes to the temporary directory, while type 1 with
        // isEdit true, or type 0, goes to downloads.
        val fileDir = if(editType == 2 || (editType == 1 && !isEdit)) {
            Storage.tempDir
        } else {
            DownloadManager.getSaveDirectory(context, DownloadInfo.FileType.IMAGE)
        }
        // A source path without an extension gives a name ending in a bare dot, such as "photo.".
        return File(fileDir, "$fileName.${File(intentData).extension}")
    }

    /**
     * 初始化参数。
     */
    fun initFromBundle(bundle: Bundle?): Boolean {
        if(bundle != null) {
            editType = bundle.getInt("editor_edit_type", 0)
            intentData = bundle.getString("__intent_data","")
            // A blank path, like a null bundle, falls through to the toast and returns false.
            if(!intentData.isBlank()) {
                return true
            }
        }
        showToastMessage("image not found")
        return false
    }
    
    /**
     * 编辑类型是否为相册类型（1 或 2）。
     */
    fun isAlbumType(): Boolean {
        return editType == 1 || editType == 2
    }

    /** Type 2 is a crop opened from a preview (a square picture), straight into the crop tools. */
    fun isCropFromPreview(): Boolean = editType == 2

    /** Whether gestures beyond the current crop tool (scaling while rotating and back) are allowed. */
    fun isFreeGestureEnabled(): Boolean = !isCropFromPreview()
    
    /**
     * 保存图片。
     */
    suspend fun saveImageToFile(targetDir: File, fileName: String, editorView: PictureEditorView) = withContext(Dispatchers.IO) {
        val outputFile = File(targetDir, "$fileName.${File(intentData).extension}")
        // A file with the same name is deleted first, so the new save replaces it.
        if(outputFile.exists()) {
            outputFile.delete()
        }
        // 写入文件操作
        val output = editorView.saveBitmap()
        BitmapFiles.save(output, outputFile)
        return@withContext outputFile
    }
    
    /**
     * 保存到系统图片相册当中。
     */
    fun saveSystemAlbum(context: Context, editorView: PictureEditorView, fileName: String, onFinish: (String) -> Unit) {
        // saveImageToFile switches to the IO dispatcher itself, so onFinish is called back on the
        // main dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            val targetDir = DownloadManager.getSaveDirectory(context, DownloadInfo.FileType.IMAGE)
            val outputFile = saveImageToFile(targetDir, fileName, editorView)
            DownloadManager.scanMediaFile(context, outputFile)
            onFinish.invoke(outputFile.absolutePath)
        }
    }
    

}
