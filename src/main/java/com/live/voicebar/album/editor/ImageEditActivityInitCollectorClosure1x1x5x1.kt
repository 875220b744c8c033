/*
 * Invoked with a graffiti color and passes it unchanged to the picture editor.
 */
package com.live.voicebar.album.editor

/**
 * 涂鸦颜色更新了
 */
internal class ImageEditActivityInitCollectorClosure1x1x5x1(
    private val activity: ImageEditActivity
) : suspend (Int) -> Unit {
    override suspend fun invoke(color: Int) {
        // The color is an Int taken as is, with no range check.
        activity.binding.picEditor.setGraffitiColor(color)
    }
}
