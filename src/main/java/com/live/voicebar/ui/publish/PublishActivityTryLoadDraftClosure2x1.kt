package com.live.voicebar.ui.publish

import androidx.lifecycle.lifecycleScope
import com.live.voicebar.ui.publish.crawler.ShareCrawlerContent
import kotlinx.coroutines.launch

/**
 * Storage may be read: the images another app shared (a line each) become the post's images.
 */
internal class PublishActivityTryLoadDraftClosure2x1(
    private val content: ShareCrawlerContent,
    private val activity: PublishActivity,
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            val files = content.shareURL.lines().take(activity.publishConfiguration.mediaSelectCount)
                .mapNotNull { activity.draftViewModel.getAlbumFileByPath(activity, it) }.ifEmpty { return@launch }
            activity.galleryAdapter.setItems(files)
            activity.syncGalleryToDraft()
        }
    }
}
