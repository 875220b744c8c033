package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A cell of a media gallery (the publish page's and the review input's): an image of the gallery
 * or its "add" cell. [T] is the gallery's item type.
 */
abstract class GalleryHolder<T>(
    galleryAdapter: RecyclerView.Adapter<*>,
    view: View,
) : RecyclerView.ViewHolder(view) {
    abstract fun bindItemData(position: Int, data: Any)
}
