/*
 * Kinds of album action button; only adding a photo is defined.
 */
package com.live.voicebar.album.home

enum class AlbumButtonType {
    ADD_PHOTO
}
