/*
 * Contract for a downloadable item: its URL, the names for the saved file and a FileType category.
 */
package com.live.voicebar.util.download

interface DownloadInfo {

    fun getApkName(): String

    fun getUrl(): String

    fun getFileType(): FileType

    fun getFileName(): String

    enum class FileType {
        APK, // 应用
        IMAGE, // 图片
        VIDEO, // 视频
        OTHER; // 其他
    }
}
