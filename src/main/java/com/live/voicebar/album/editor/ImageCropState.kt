package com.live.voicebar.album.editor

/**
 * Describe the edit mode
 */
enum class ImageCropState {
    AspectRatio,
    Rotate,
    Scale
}
