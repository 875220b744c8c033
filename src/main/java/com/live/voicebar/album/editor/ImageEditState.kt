/*
 * Lists the six states an image edit can be in.
 */
package com.live.voicebar.album.editor

enum class ImageEditState {
    Idle, Graffiti, Mosaic, ImageSticker, TextSticker, Crop
}
