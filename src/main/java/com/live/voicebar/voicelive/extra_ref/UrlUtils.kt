/*
 * Appends one query parameter to a URL string by plain text concatenation, without encoding the
 * key or value.
 */
package com.live.voicebar.voicelive.extra_ref

import java.util.regex.Pattern

object UrlUtils {

    private val patternUrlMatch: Pattern by lazy { Pattern.compile("[a-zA-z]+://[^\\s]*") }

    fun appendQueryParam(url: String?, paramK: String, paramV: String?): String? {
        if (url.isNullOrEmpty() || paramV.isNullOrEmpty()) {
            return url
        }
        return buildString {
            append(url)
            // Example: "a?x=1" gives "a?x=1&k=v", "a?x=1&" gives "a?x=1&k=v", and "a" gives
            // "a?k=v".
            val qi = url.indexOf('?')
            if (qi < 0) {
                append("?")
            } else if (!url.endsWith('&')) {
                append("&")
            }

            append(paramK)
            append("=")
            append(paramV)
        }
    }
}
