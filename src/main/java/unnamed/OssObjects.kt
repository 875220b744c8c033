package unnamed

import com.live.voicebar.api.entity.OssObject

/** An upload counts once the server gave the object its id (a failed id lookup leaves 0). */
fun OssObject.isSuccess(): Boolean = id > 0
