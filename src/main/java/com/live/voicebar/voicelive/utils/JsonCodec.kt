/*
 * Adapts the JsonUtils helpers and a version comparison to the JsonParser interface.
 */
package com.live.voicebar.voicelive.utils

import unnamed.JsonParser
import unnamed.JsonUtils
import unnamed.VersionUtils

class JsonCodec : JsonParser {
    override fun <T> toJson(any: Any?, clazz: Class<T>): String {
        // JsonUtils takes the class first and the value second, the reverse of this method's
        // parameters.
        return JsonUtils.toJson(clazz, any)
    }

    override fun <T> fromJson(json: String, clazz: Class<T>): T {
        return JsonUtils.fromJson(clazz, json)
    }

    override fun compareVersion(versionName: String): Int {
        // Compares the fixed string "1.10.0" with the given version name; the sign of the result
        // is whatever VersionUtils.compare returns.
        return VersionUtils.compare("1.10.0", versionName)
    }
}
