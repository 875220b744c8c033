package unnamed

import com.opensource.svgaplayer.proto.SpriteEntity
import org.json.JSONObject

/** One sprite of an animation: the image it shows and the image that masks it. */
class SpriteEntry {
    var imageKey: String? = null
        private set
    var matteKey: String? = null
        private set

    constructor(entity: SpriteEntity)

    constructor(json: JSONObject) {
        imageKey = json.optString("imageKey").ifEmpty { null }
        matteKey = json.optString("matteKey").ifEmpty { null }
    }
}
