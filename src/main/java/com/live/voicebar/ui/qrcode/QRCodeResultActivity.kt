/*
 * Shows text scanned from a QR code and offers copying, browsing, APK download or sharing,
 * depending on the URLs found in it. The text arrives in the "QRCode" extra, the same key
 * QRCodeExtraWriter fills. In onCreate the text is displayed at once and URLs are detected on a
 * background dispatcher. Only after detection finishes are the button visibility, labels and click
 * listeners set. The browse button starts an APK download, opens BrowserActivity or shows a
 * chooser, and the post button hands the URLs or raw text to SharePublisher.
 */
package com.live.voicebar.ui.qrcode

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.BiTea
import com.linkedin.urls.detection.UrlDetector
import com.linkedin.urls.detection.UrlDetectorOptions
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.storage.Storage
import com.live.voicebar.ui.publish.crawler.ShareType
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.util.download.ApkDownloadInfo
import com.live.voicebar.util.download.util.ApkUtils
import com.mitalin.ktx.md5
import com.mitalin.ktx.setOnSafeClickListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityQrcodeResultBinding
import unnamed.ApkDownloadManager
import com.linkedin.urls.Url
import unnamed.SharePublisher
import unnamed.appScope
import unnamed.launchActivity
import unnamed.requireThreadNotMain

class QRCodeResultActivity : BaseBiTeaActivity() {

    /**
     * Read once, lazily; null when the extra is missing or not a String.
     */
    private val qrText : String? by lazy { intent?.extras?.get("QRCode") as? String }
    private val binding : ActivityQrcodeResultBinding by lazy { ActivityQrcodeResultBinding.inflate(layoutInflater) }

    /**
     * Returns an empty list for null or empty input without creating a detector; otherwise scans
     * the text with HTML options. onCreate calls it on Dispatchers.Default.
     */
    private fun detectUrls(data : String?) : List<Url> {
        requireThreadNotMain()
        return if (data.isNullOrEmpty()) arrayListOf() else UrlDetector(data, UrlDetectorOptions.HTML).detect()
    }

    private fun isValidApk(appFile: File) : Boolean {
        // The checks short-circuit: a file that fails verifyFile never reaches the install and
        // permission check.
        if (!ApkDownloadManager.verifyFile(appFile)) {
            return false
        }
        return ApkUtils.installApkAndCheckPermission(appFile.absolutePath)
    }

    /**
     * Downloads only when no valid cached APK exists for this URL; the cache file is named
     * url.md5(), so the same URL maps to the same file each time.
     */
    fun startDownload(url : String, appName : String, version : String) {
        appScope().launch {
            // Start an upgrade
            val updateDir = File(Storage.tempDir, "upgrade")
            Storage.ensureDirectory(updateDir)

            val apkFile = File(updateDir, url.md5())

            // Deletes every file in the upgrade directory except the one for this URL; a null
            // listing deletes nothing.
            fun cleanUp() {
                val listFiles = updateDir.listFiles()
                listFiles?.forEach {
                    if (it.name != apkFile.name) {
                        it.delete()
                    }
                }
            }

            try {
                // When the file is absent, isValidApk is skipped; a file that is present but fails
                // either check is downloaded again.
                if (!apkFile.exists() || !isValidApk(apkFile)) {
                    val apkDownloadInfo = ApkDownloadInfo(appName, version, url)
                    ApkDownloadManager.download(apkDownloadInfo, null, true)
                }
            } finally {
                // Runs in finally, so the other files are removed even if the download throws.
                cleanUp()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        binding.titleBar.setOnBackListener { finish() }

        binding.qrcodeText.text = qrText

        /** --------------------------- Pre-initial components --------------------------- **/
        lifecycleScope.launch {
            val activity = this@QRCodeResultActivity
            // Detection runs off the main thread; the rest of this block resumes on
            // lifecycleScope's main dispatcher to update views.
            val urls = withContext(Dispatchers.Default) { detectUrls(qrText) }
            binding.startBrowse.isVisible = urls.isNotEmpty()
            // True only for exactly one URL ending in ".apk" that starts with one of the two fixed
            // prefixes; two URLs, or an APK on another host, fall back to browsing.
            val isApk = urls.size == 1 && urls[0].fullUrl.run { endsWith(".apk") && (startsWith("https://files.app.example/files/android/app/app") || startsWith("https://s.app.example/")) }
            binding.startBrowse.text = if (isApk) getString(R.string.qrcode_start_download) else getString(R.string.qrcode_start_browse)

            /** --------------------------- Init view components --------------------------- **/

            binding.copyText.setOnSafeClickListener {
                BiTea.copyToClipboard(qrText.toString())
                activity.finish()
            }

            binding.startBrowse.setOnSafeClickListener {
                // The button is hidden when no URLs were found, so the else branch handles two or
                // more URLs.
                if (urls.size == 1) {
                    if (isApk) {
                        val url = urls[0].fullUrl
                        val name = File(url).name
                        startDownload(url, name, "1.10.0")
                    } else {
                        activity.launchActivity<BrowserActivity> {
                            putExtra("url", urls[0].fullUrl)
                            putExtra("Readability", true)
                        }
                    }
                    activity.finish()
                } else {
                    val builder = AlertDialog.Builder(activity)
                    val items = arrayListOf<String>()
                    for (url in urls) {
                        items.add(url.fullUrl)
                    }
                    // which indexes items, built in the same order as urls.
                    builder.setItems(items.toTypedArray<CharSequence>()) { dialog, which ->
                        dialog.dismiss()
                        activity.launchActivity<BrowserActivity> {
                            putExtra("url", items[which])
                            putExtra("Readability", true)
                        }
                        activity.finish()
                    }
                    builder.create().show()
                }
            }

            // Shown for any non-empty text, even with no URLs, which the else branch below shares
            // as plain text.
            binding.startPost.isVisible = !qrText.isNullOrEmpty()
            binding.startPost.setOnSafeClickListener {
                if (urls.isNotEmpty()) {
                    if (urls.size > 1) {
                        // Here the activity finishes in the callback passed to selectAndShare, not
                        // right after the call.
                        SharePublisher.selectAndShare(activity, urls) { activity.finish() }
                    } else {
                        SharePublisher.share(activity, urls[0].fullUrl, qrText ?: "", ShareType.SHARE_URL)
                        activity.finish()
                    }
                } else {
                    // With no URLs, the raw text is shared as SHARE_TEXT with an empty URL.
                    SharePublisher.share(activity, "", qrText ?: "", ShareType.SHARE_TEXT)
                    activity.finish()
                }
            }
        }
    }
}
