/*
 * Handles a click on one aspect-ratio option: it reports a mode and ratio to the crop callback,
 * then makes the clicked option the only selected child of the ratio layout.
 */
package com.live.voicebar.album.editor

import android.view.View
import androidx.core.view.children
import unnamed.AspectRatioTextView

/**
 * 裁剪宽高比单击事件
 */
internal class ImageEditToolBarInitAspectRatioWidgetAspectRatioTextViewClosure1x1(
    private val aspectRatioTextView: AspectRatioTextView,
    private val toolBar: ImageEditToolBar
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (aspectRatioTextView.ratio(false) == -1f) {
            toolBar.cropToolBarCallback?.onAspectRatio(2, -1f)
        } else {
            // This reads isSelected before the loop below changes it, so it is the state from
            // before this click.
            toolBar.cropToolBarCallback?.onAspectRatio(0, aspectRatioTextView.ratio(view.isSelected))
        }
        if (!view.isSelected) {
            // it will update isSelected
            toolBar.binding.cropToolBar.aspectRatioLayout.children.forEach { view ->
                view.isSelected = aspectRatioTextView == view
            }
        }
    }

}
