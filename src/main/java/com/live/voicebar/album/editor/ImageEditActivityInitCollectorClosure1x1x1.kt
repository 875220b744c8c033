/*
 * Watches the editor view's operation state and hides the activity's toolbars while an operation
 * is active, showing them again when it ends.
 */
package com.live.voicebar.album.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * 当前操作状态[com.live.voicebar.album.editor.widget.PictureEditorView.operateStateFlow]更新了
 */
internal class ImageEditActivityInitCollectorClosure1x1x1(
    private val activity: ImageEditActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels handling of an older value when a newer one arrives, so only the
        // latest state drives the toolbars.
        activity.binding.picEditor.operateStateFlow.collectLatest {
            //  如果操作状态激活，那么隐藏所有的操作栏
            val show = it.not()
            activity.animateToolbars(show)
        }
    }
}
