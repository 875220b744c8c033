package unnamed

import org.json.JSONObject

/**
 * The "aps" part of a push payload: its alert's title and body. The alert is an object with both,
 * or a plain text that is the body.
 */
class ApsInfo(aps: JSONObject?) {
    @JvmField
    val title: String?

    @JvmField
    val body: String?

    init {
        val alert = aps?.opt("alert")
        if (alert is JSONObject) {
            title = alert.optString("title").takeIf { it.isNotEmpty() }
            body = alert.optString("body").takeIf { it.isNotEmpty() }
        } else {
            title = null
            body = (alert as? String)?.takeIf { it.isNotEmpty() }
        }
    }
}
