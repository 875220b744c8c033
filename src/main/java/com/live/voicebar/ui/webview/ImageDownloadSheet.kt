/*
 * Shows a bottom sheet that saves one image, whose address arrives as a fragment argument. Tapping
 * save asks for permission, wraps the address in Media, Image and ImageSource, queues a
 * DownloadTask with a listener and closes the sheet. The listener, not the sheet, then reports the
 * result.
 */
package com.live.voicebar.ui.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.api.entity.Image
import com.live.voicebar.api.entity.ImageSource
import com.live.voicebar.api.entity.Media
import com.live.voicebar.ktx.showToast
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.util.download.DownloadManager
import com.live.voicebar.util.download.okdownload.core.cause.EndCause
import com.mitalin.ktx.onClick
import java.io.File
import unnamed.BaseSheetDialogFragment
import unnamed.DialogImageDownloadBinding
import unnamed.DownloadListener
import unnamed.DownloadTask

class ImageDownloadSheet : BaseSheetDialogFragment() {
    private val binding by lazy { DialogImageDownloadBinding.inflate(layoutInflater) }

    // Image address passed in the fragment arguments; required
    private val imageUrl by lazy {
        // Because this is lazy, a missing or non-String argument throws IllegalArgumentException
        // only on the first save tap.
        requireNotNull(arguments?.get("__intent_data") as? String) { "__intent_data" }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.cancel.onClick { dismissAllowingStateLoss() }
        binding.saveToGallery.onClick {
            // File serves only to take the extension of the last path segment, so "pic.png" gives
            // "png". A segment with no dot gives "", and the fallback applies.
            val image = File(imageUrl)
            // The denial callback is empty, so the sheet stays open when permission is refused.
            BiTeaPermission.requestPermission(requireActivity(), {
                val media = Media(1L, image.extension.ifEmpty { ".jpg" }, Image(ImageSource(url = imageUrl)))
                val task = DownloadTask(media)
                DownloadManager.enqueue(task, object : DownloadListener() {
                    // onEnd fires for every end cause; the success toast shows only when the
                    // download completed.
                    override fun onEnd(cause: EndCause, e: Exception?) {
                        if (cause == EndCause.COMPLETED) {
                            showToast("下载成功")
                        }
                        // Removal is unconditional, so tasks that did not complete are dropped as
                        // well.
                        DownloadManager.remove(task)
                    }
                    override fun onProgress(currentOffset: Long, totalOffset: Long) {
                    }
                })

                dismissAllowingStateLoss()
            }, {})
        }
    }

}
