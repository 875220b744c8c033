package unnamed

import android.net.Uri

/** The query of a URI as a map of its decoded names and values (the first value of a name). */
object UriQueryParser {
    @JvmStatic
    fun parseQuery(uri: Uri?): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        if (uri == null || uri.isOpaque) return result
        for (name in uri.queryParameterNames) {
            uri.getQueryParameter(name)?.let { result[name] = it }
        }
        return result
    }
}
