package unnamed

import android.content.res.Resources
import android.util.TypedValue
import com.live.voicebar.api.entity.Media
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
        bindMedias(grid, PostExtensions.mediaList(post))
    }

    /** Shows the review's pictures in [grid], as [bindPost] does for a post. */
    fun bindReview(grid: GridImageView, review: Review) {
        bindMedias(grid, ReviewHelper.getMediaList(review))
    }

    private fun bindMedias(grid: GridImageView, medias: List<Media>) {
        grid.setAdapter(FrodoGridImageAdapter())
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
        grid.bindImages(medias, 2, MAX_IMAGES, radius)
    }
}

fun GridImageView.bindReviewImages(review: Review) = GridImageExtensions.bindReview(this, review)
