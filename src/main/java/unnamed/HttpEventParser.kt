/*
 * Converts the string-keyed map an HTTP listener reports into an InsightHttpEvent; a missing url
 * throws, method defaults to GET and missing numbers to zero.
 */
package unnamed

import cn.melbezo.frodo.insight.entity.InsightHttpEvent

/** Turns the map an HTTP listener reports into an InsightHttpEvent. */
object HttpEventParser {
    fun parse(data: HashMap<String, Any>): InsightHttpEvent {
        // A Number or a numeric string both work, so 200 and "200" give 200L; anything else gives
        // 0.
        fun long(key: String): Long = (data[key] as? Number)?.toLong() ?: data[key]?.toString()?.toLongOrNull() ?: 0L
        // A ts key that is present but unparseable gives 0, not the current time.
        return InsightHttpEvent(
            url = data["url"]?.toString() ?: throw IllegalArgumentException("http event without url"),
            method = data["method"]?.toString() ?: "GET",
            code = long("code").toInt(),
            cost = long("cost"),
            requestSize = long("req_size"),
            responseSize = long("resp_size"),
            error = data["error"]?.toString(),
            ts = data["ts"]?.let { long("ts") } ?: System.currentTimeMillis(),
        )
    }
}
