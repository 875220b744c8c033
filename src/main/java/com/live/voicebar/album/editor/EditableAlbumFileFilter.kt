/*
 * Limits which album files can be opened in the image editor: accept returns true only for image
 * files that aren't GIFs.
 */
package com.live.voicebar.album.editor

import com.mitalin.album.AlbumFile
import unnamed.AlbumFileFilter

/**
 * 图片选择器可用过滤器
 */
class EditableAlbumFileFilter : AlbumFileFilter {
    override fun accept(albumFile: AlbumFile): Boolean {
        //  不是图片、或者是GIF的文件，都不允许打开进行编辑
        return albumFile.isImage && !albumFile.isGifType
    }
}
