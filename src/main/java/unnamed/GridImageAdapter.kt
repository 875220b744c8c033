package unnamed

import android.graphics.Rect
import com.live.voicebar.api.entity.Media
import com.live.voicebar.widget.grid.GridItemView

/**
 * Fills and handles the cells of a GridImageView. The grid reports a cell laid out
 * (onItemLayout) and the last visible cell when there are more items than cells (onOverflow);
 * these go to onDisplayImage and onDisplayRemaining.
 */
interface GridImageAdapter {
    fun onDisplayImage(imageView: GridItemView, rect: Rect, media: Media)

    fun onItemImageClick(imageView: GridItemView, position: Int, list: List<Media>)

    fun onItemImageLongClick(imageView: GridItemView, position: Int, list: List<Media>): Boolean

    fun onDisplayRemaining(gridItemView: GridItemView, position: Int, itemCount: Int)

    fun onItemLayout(view: GridItemView, rect: Rect, media: Media) = onDisplayImage(view, rect, media)

    fun onOverflow(view: GridItemView, position: Int, itemCount: Int) = onDisplayRemaining(view, position, itemCount)
}
