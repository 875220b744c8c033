/*
 * Media kinds a grid cell can mark; Image gets no overlay.
 */
package com.live.voicebar.widget.grid

enum class GridIconType {
    Image,
    LongImage,
    Video,
    Gif,
    Text;
}
