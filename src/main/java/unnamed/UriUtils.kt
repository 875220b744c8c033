package unnamed

import android.net.Uri

/** Null-safe checks on image and link uris. */
object UriUtils {
    @JvmStatic fun isEmpty(uri: Uri?): Boolean = uri == null || uri == Uri.EMPTY || uri.toString().isEmpty()
    @JvmStatic fun isNullOrEmpty(uri: Uri?): Boolean = isEmpty(uri)
    @JvmStatic fun isNotEmpty(uri: Uri?): Boolean = !isEmpty(uri)
    @JvmStatic fun isValid(uri: Uri?): Boolean = !isEmpty(uri)

    /** Every query parameter of [uri] with its first value. */
    @JvmStatic
    fun getQueryParameters(uri: Uri): Map<String, String?> =
        uri.queryParameterNames.associateWith { uri.getQueryParameter(it) }
}

fun Uri?.isEmpty(): Boolean = UriUtils.isEmpty(this)

fun Uri?.isValid(): Boolean = UriUtils.isValid(this)

@get:JvmName("isValidUri")
val Uri?.isValid: Boolean get() = UriUtils.isValid(this)
