package unnamed

import com.live.voicebar.api.entity.Review
import com.live.voicebar.widget.grid.GridImageView

/** The picture grid of a review card. */
object GridMediaBinder {
    /**
     * Shows the review's pictures in [grid] (up to nine, corners of 4dp; a tap opens the media
     * viewer); a review without pictures hides the grid.
     */
    fun bind(grid: GridImageView, review: Review) {
        GridImageExtensions.bindReview(grid, review)
    }
}
