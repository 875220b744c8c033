/*
 * Opens the album picker for review media after a delay of 240 ms when the layout reports
 * imeVisible, or 0 ms otherwise. It then applies the picked files to the gallery list and the top
 * mask.
 */
package com.live.voicebar.widget.input

import android.view.View
import com.live.voicebar.ui.detail.model.ReviewViewModel
import unnamed.HostActivity
import unnamed.LayoutReviewInputBinding

class BiTeaReviewInputLayoutSetupReviewLayoutClosure1x2x1(
    private val layout: BiTeaReviewInputLayout,
    private val reviewViewModel: ReviewViewModel,
    private val activity: HostActivity,
    private val galleryBinding: LayoutReviewInputBinding
) : () -> Unit {

    override fun invoke() {
        // With imeVisible false the delay is 0, so pickMedia still runs later from the view's
        // message queue rather than inline.
        layout.binding.root.postDelayed(
            {
                pickMedia(reviewViewModel, activity, layout, galleryBinding)
            },
            if (layout.imeVisible) 240L else 0L
        )
    }

    companion object {
        /**
         * Passes the adapter's current files to pickAlbumFiles and, in its callback, replaces the
         * gallery contents with the returned list.
         */
        fun pickMedia(
            reviewViewModel: ReviewViewModel,
            activity: HostActivity,
            layout: BiTeaReviewInputLayout,
            binding: LayoutReviewInputBinding
        ) {
            reviewViewModel.pickAlbumFiles(activity, layout.reviewGalleryAdapter.files) {
                layout.reviewGalleryAdapter.replaceFiles(it)
                // The gallery list is visible only when at least one file remains after the
                // replacement.
                binding.reviewGalleryList.visibility =
                    if (layout.reviewGalleryAdapter.isNotEmpty()) View.VISIBLE else View.GONE
                // The mask is shown and enabled only when media are present and enableMask is set.
                // Otherwise it is hidden only when imeVisible is false, and is left as it is while
                // the input method shows.
                if (layout.reviewGalleryAdapter.isNotEmpty() && layout.enableMask) {
                    layout.binding.topMask.apply {
                        visibility = View.VISIBLE
                        isEnabled = true
                    }
                } else if (!layout.imeVisible) {
                    layout.binding.topMask.apply {
                        visibility = View.GONE
                        isEnabled = false
                    }
                }
            }
        }

    }

}
