package unnamed

import com.live.voicebar.api.entity.ReviewWrapper

object ReviewWrapperHelper {
    /**
     * The server sends each root review's first replies apart, in child_reviews keyed by the root's
     * id; this hangs them on their root review as its subReviews.
     */
    fun process(wrapper: ReviewWrapper?) {
        val children = wrapper?.childReviews ?: return
        wrapper.list?.forEach { review ->
            children[review.id.toString()]?.let { review.subReviews = it }
        }
    }
}
