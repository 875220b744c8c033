package com.live.voicebar.ui.publish

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.ui.publish.crawler.ShareCrawlerContent
import kotlinx.coroutines.launch

/**
 * Storage may be read: the image another app shared becomes the post's first image.
 */
internal class PublishActivityTryLoadDraftClosure2x1(
    private val content: ShareCrawlerContent,
    private val activity: PublishActivity,
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            val file = activity.draftViewModel.getAlbumFileByPath(activity, content.shareURL) ?: return@launch
            activity.galleryAdapter.setItems(listOf(file))
            activity.syncGalleryToDraft()
        }
    }
}
