/*
 * Turns a Uri's encoded query into a key-to-value map, and tests whether a Uri is null or prints
 * as empty text.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils

fun Uri.parseQuery(): Map<String, String> {
    val queryMap = mutableMapOf<String, String>()
    val query = encodedQuery
    if (TextUtils.isEmpty(query)) return queryMap

    // Values are not decoded; a repeated key keeps its last value.
    if (query!!.contains("&")) {
        val urlQuerys = query.split("&").toTypedArray()
        for (i in urlQuerys.indices) {
            putQueryPair(queryMap, urlQuerys[i])
        }
    } else if (query.contains("=")) {
        putQueryPair(queryMap, query)
    }

    return queryMap
}


fun Uri?.isEmptyUri(): Boolean {
    return this == null || this.toString().isEmpty()
}

fun Uri?.isNotEmptyUri(): Boolean {
    return this != null && this.toString().isNotEmpty()
}

fun putQueryPair(map: MutableMap<String, String>, query: String) {
    // Text after a second "=" is dropped, so "a=b=c" stores a as b.
    val kv = query.split("=").toTypedArray()
    // A part without "=" has no value to store.
    if (kv.size < 2) return
    map[kv[0]] = kv[1]
}
