/*
 * Describes an APK to download, returning downloadUrl as its URL and building its file name from
 * appName and version.
 */
package com.live.voicebar.util.download

import com.squareup.moshi.Json
import java.util.Locale

class ApkDownloadInfo(
    @Json(name = "appName")
    var appName: String,
    @Json(name = "version")
    var version: String,
    @Json(name = "download_url")
    var downloadUrl: String
) : DownloadInfo {
    override fun getApkName(): String {
        return "$appName-$version.apk"
    }

    override fun getUrl(): String {
        return downloadUrl
    }

    override fun getFileType(): DownloadInfo.FileType {
        return DownloadInfo.FileType.APK
    }

    override fun getFileName(): String {
        // Gives the same result as getApkName; for example, appName app with version 1.2 gives
        // app-1.2.apk.
        return String.format(Locale.ENGLISH, "%s-%s.apk", appName, version)
    }

}
