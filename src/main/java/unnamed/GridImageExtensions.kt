package unnamed

import android.content.res.Resources
import android.util.TypedValue
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Review
import com.live.voicebar.ui.media.image.FrodoGridImageAdapter
import com.live.voicebar.widget.grid.GridImageView

/** The picture grid of a feed row. */
object GridImageExtensions {
    private const val MAX_IMAGES = 9

    /**
     * Shows the post's pictures in [grid] (up to nine, rounded corners of 4dp; a tap opens the
     * media viewer); a post without pictures hides the grid.
     */
    fun bindPost(grid: GridImageView, post: Post) {
        grid.setAdapter(FrodoGridImageAdapter())
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
        grid.bindImages(PostExtensions.mediaList(post), 2, MAX_IMAGES, radius)
    }

    /** Shows the review's pictures in [grid], as [bindPost] does for a post. */
    fun bindReview(grid: GridImageView, review: Review) {
        grid.setAdapter(FrodoGridImageAdapter())
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
        grid.bindImages(ReviewHelper.getMediaList(review), 2, MAX_IMAGES, radius)
    }
}

fun GridImageView.bindReviewImages(review: Review) = GridImageExtensions.bindReview(this, review)
