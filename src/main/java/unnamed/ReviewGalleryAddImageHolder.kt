package unnamed

import android.view.View
import com.live.voicebar.ui.detail.input.ReviewGalleryAdapter
import com.mitalin.album.AlbumFile

/** The "add" cell of the review input's gallery; its tap reaches the adapter's item listener. */
class ReviewGalleryAddImageHolder(galleryAdapter: ReviewGalleryAdapter, view: View) :
    GalleryHolder<AlbumFile>(galleryAdapter, view) {
    override fun bindItemData(position: Int, data: Any) {
    }
}
