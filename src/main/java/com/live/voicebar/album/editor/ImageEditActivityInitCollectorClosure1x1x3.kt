/*
 * Passes each brush size emitted by the toolbar on to the picture editor, so the editor always
 * draws with the size chosen last.
 */
package com.live.voicebar.album.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * 画笔大小更新了
 */
internal class ImageEditActivityInitCollectorClosure1x1x3(
    private val activity: ImageEditActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest drops work for an older size once a newer one arrives.
        activity.binding.toolBar.paintSizeStateFlow.collectLatest {
            activity.binding.picEditor.setPaintSize(it)
        }
    }
}
