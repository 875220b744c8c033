package unnamed

import android.net.Uri
import org.json.JSONObject

/** The common request parameters the room socket sends, taken from the app's [ServerChannel]. */
class RoomStore(private val channel: ServerChannel) {
    fun appendCommonParams(builder: Uri.Builder): Uri.Builder {
        channel.appendParams(builder)
        return builder
    }

    /** The header of a socket message: the common parameters, plus [headerKey]'s own fields. */
    fun buildHeader(headerKey: JSONObject?): JSONObject {
        val header = JSONObject()
        channel.appendJsonParams(header)
        JsonUtils.merge(header, headerKey)
        return header
    }
}
