/*
 * Factory object that creates a new, separate ReviewGalleryAdapter each time it is invoked.
 */
package com.live.voicebar.widget.input

import com.live.voicebar.ui.detail.input.ReviewGalleryAdapter

object BiTeaReviewInputLayoutReviewGalleryAdapterClosure2 : () -> ReviewGalleryAdapter {

    override fun invoke(): ReviewGalleryAdapter {
        return ReviewGalleryAdapter()
    }

}
