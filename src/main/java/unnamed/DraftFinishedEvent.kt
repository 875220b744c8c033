package unnamed

import com.live.voicebar.api.entity.Post

/** Event: [draft] was published as [post]. */
class DraftFinishedEvent(val draft: DraftEntity, val post: Post)
