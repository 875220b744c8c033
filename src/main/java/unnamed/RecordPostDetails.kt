package unnamed

import com.live.voicebar.api.entity.PostDetail
import com.live.voicebar.api.entity.RecordPostDetail
import com.live.voicebar.api.entity.ReviewWrapper

/**
 * The record detail as the post detail screen reads it: its hot reviews, cursor and "more" flag
 * become the first page of reviews.
 */
fun RecordPostDetail.toPostDetail(): PostDetail =
    PostDetail(post, ReviewWrapper(reviewList, nextCb, more), likedMemberList)
