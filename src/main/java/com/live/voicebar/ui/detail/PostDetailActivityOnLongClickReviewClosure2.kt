package com.live.voicebar.ui.detail

/**
 * 长按评论时的回调（无操作）
 */
internal object PostDetailActivityOnLongClickReviewClosure2 : (() -> Unit) {
    /**
     * Supplied where a long-press callback is required but nothing should happen.
     */
    override fun invoke() {
        // Nothing to do.
    }
}
