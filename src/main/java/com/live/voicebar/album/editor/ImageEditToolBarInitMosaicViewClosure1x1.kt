/*
 * Switches between the two mosaic options: exactly one of the views becomes selected, and the
 * toolbar's mosaic type flow gets 0 for grid or 1 for blur.
 */
package com.live.voicebar.album.editor

import android.view.View
import unnamed.MosaicView

/**
 * 马赛克类型点击事件
 *
 * @property gridView 方格马赛克
 * @property blurView 高斯模糊马赛克
 */
internal class ImageEditToolBarInitMosaicViewClosure1x1(
    private val gridView: MosaicView,
    private val blurView: MosaicView,
    private val toolBar: ImageEditToolBar
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (view == gridView) {
            gridView.isSelected = true
            blurView.isSelected = false
            toolBar.mosaicTypeStateFlow.value = 0
        } else {
            gridView.isSelected = false
            blurView.isSelected = true
            toolBar.mosaicTypeStateFlow.value = 1
        }
    }

}
