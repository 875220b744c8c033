package unnamed

import com.live.voicebar.ui.publish.draft.DraftError
import com.live.voicebar.ui.publish.draft.entity.DraftPost

/**
 * A row of the Draft table: one post being written or sent by [owner]. Status 0 is new, 1
 * sending, 4 failed, 31 published; [draftPost] is stored as JSON in the data column.
 */
data class DraftEntity(
    var id: Long,
    var owner: Long,
    var status: Int,
    var error: DraftError,
    var createTime: Long,
    var updateTime: Long,
    var errorMessage: String?,
    var draftPost: DraftPost,
)
