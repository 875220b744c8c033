package unnamed

import com.live.voicebar.api.entity.Review

/** The review shown in full at the top of a review's detail list. */
class ReviewDetailContentItem(val review: Review)
