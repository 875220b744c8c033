package unnamed

import com.live.voicebar.ui.publish.draft.entity.DraftPost

/**
 * A draft is typed when its c_type is other than the default plain post.
 */
object PostTypes {
    fun isTyped(draftPost: DraftPost): Boolean = draftPost.postType != DefaultPostType.value()
}
