package unnamed

import android.content.res.Resources
import android.util.TypedValue
import com.live.voicebar.api.entity.Review
import com.live.voicebar.ui.media.image.FrodoGridImageAdapter
import com.live.voicebar.widget.grid.GridImageView

/** The picture grid of a review card. */
object GridMediaBinder {
    private const val MAX_IMAGES = 9

    /**
     * Shows the review's pictures in [grid] (up to nine, corners of 4dp; a tap opens the media
     * viewer); a review without pictures hides the grid.
     */
    fun bind(grid: GridImageView, review: Review) {
        grid.setAdapter(FrodoGridImageAdapter())
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
        grid.bindImages(ReviewHelper.getMediaList(review), 2, MAX_IMAGES, radius)
    }
}
