/*
 * Applies each mosaic type chosen in the toolbar to the picture editor and shows a progress
 * indicator while the editor switches types.
 */
package com.live.voicebar.album.editor

import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * 马赛克类型更新了
 */
internal class ImageEditActivityInitCollectorClosure1x1x4(
    private val activity: ImageEditActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.binding.toolBar.mosaicTypeStateFlow.collectLatest {
            // The indicator is shown before setMosaicType and dismissed right after it returns, so
            // it covers the whole switch.
            SDProgressHUD.show(activity)
            activity.binding.picEditor.setMosaicType(it)
            ProgressHUB.dismiss(activity)
        }
    }
}
