/*
 * A no-op undo callback, shared as a single object.
 */
package com.live.voicebar.album.editor

/**
 * 默认的撤销回调，不做任何处理。
 */
internal object ImageEditToolBarUndoCallbackClosure : () -> Unit {

    override fun invoke() {
    }

}
