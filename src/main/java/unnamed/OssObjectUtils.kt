package unnamed

import com.live.voicebar.api.entity.OssObject

/** Checks on the objects the uploader returns. */
object OssObjectUtils {

    /** An upload counts as done once the server has given the object an id. */
    fun isValid(ossObject: OssObject?): Boolean = ossObject != null && ossObject.id > 0
}
