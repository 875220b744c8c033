/*
 * Keeps the activity's views in step with the toolbar's editor state. Each state from the toolbar
 * flow picks one branch. Graffiti and Mosaic show the picture editor, hide the crop view, switch
 * the editor to that state's drawing mode, and then refresh the views through updateViewsForState.
 * Idle does the same but uses sticker mode. ImageSticker also uses sticker mode and then opens the
 * album picker. Crop does the reverse, showing the crop view and hiding the editor. TextSticker
 * shows the editor without changing its mode. Any other state leaves the views untouched.
 */
package com.live.voicebar.album.editor

import android.view.View
import com.live.voicebar.album.editor.widget.PictureEditorView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * 编辑状态更新了
 */
internal class ImageEditActivityInitCollectorClosure1x1x2(
    private val activity: ImageEditActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With collectLatest, a new state arriving while an earlier branch is suspended cancels
        // that earlier branch.
        activity.binding.toolBar.editorStateFlow.collectLatest {
            when (it) {
                //  待编辑
                ImageEditState.Idle -> {
                    activity.binding.cropView.setVisibility(View.GONE)
                    activity.binding.picEditor.setVisibility(View.VISIBLE)
                    // Idle and ImageSticker both use sticker mode, so existing stickers stay
                    // editable while no tool is chosen.
                    activity.binding.picEditor.setMode(PictureEditorView.Mode.STICKER)
                    activity.updateViewsForState()
                }

                //  涂鸦模式
                ImageEditState.Graffiti -> {
                    activity.binding.cropView.setVisibility(View.GONE)
                    activity.binding.picEditor.setVisibility(View.VISIBLE)
                    activity.binding.picEditor.setMode(PictureEditorView.Mode.GRAFFITI)
                    activity.updateViewsForState()
                }

                //  马赛克
                ImageEditState.Mosaic -> {
                    activity.binding.cropView.setVisibility(View.GONE)
                    activity.binding.picEditor.setVisibility(View.VISIBLE)
                    activity.binding.picEditor.setMode(PictureEditorView.Mode.MOSAIC)
                    activity.updateViewsForState()
                }

                //  选择图片进行编辑
                ImageEditState.ImageSticker -> {
                    activity.binding.cropView.setVisibility(View.GONE)
                    activity.binding.picEditor.setVisibility(View.VISIBLE)
                    activity.binding.picEditor.setMode(PictureEditorView.Mode.STICKER)
                    // The views are set up first, and only then is the album picker opened to
                    // choose a new sticker image.
                    activity.updateViewsForState()
                    //  开始执行 打开选择新贴图的操作
                    activity.pickAlbumImage()
                }

                //  贴文字
                ImageEditState.TextSticker -> {
                    // No setMode call here, so the editor keeps whatever mode the previous state
                    // left it in.
                    activity.binding.cropView.setVisibility(View.GONE)
                    activity.binding.picEditor.setVisibility(View.VISIBLE)
                    activity.updateViewsForState()
                }

                //  裁剪
                ImageEditState.Crop -> {
                    activity.binding.cropView.setVisibility(View.VISIBLE)
                    activity.binding.picEditor.setVisibility(View.GONE)
                    // The crop view is set up before updateViewsForState, so the refreshed views
                    // see a crop view that is ready to use.
                    activity.setupCropView()
                    activity.updateViewsForState()
                }
                else -> {}
            }
        }
    }
}
