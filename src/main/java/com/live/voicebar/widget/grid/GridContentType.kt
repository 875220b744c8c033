/*
 * Contexts that decide which overlays a grid cell draws.
 */
package com.live.voicebar.widget.grid

enum class GridContentType {
    Publish, Post, ReviewPublish;
}
