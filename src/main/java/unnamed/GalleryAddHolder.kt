package unnamed

import android.view.View
import com.live.voicebar.ui.publish.GalleryAdapter
import com.mitalin.album.AlbumFile

/**
 * The "add" cell at the end of the publish gallery; its tap reaches the gallery's listener as an
 * item click of view type 0.
 */
class GalleryAddHolder(galleryAdapter: GalleryAdapter, view: View) : GalleryHolder<AlbumFile>(galleryAdapter, view) {
    override fun bindItemData(position: Int, data: Any) {
    }
}
