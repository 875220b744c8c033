package unnamed

import com.live.voicebar.api.entity.Review

/** The row under a review that expands or folds its sub-reviews. */
class ReviewItem(val review: Review)
