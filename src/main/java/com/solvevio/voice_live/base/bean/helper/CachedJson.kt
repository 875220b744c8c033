/*
 * Parses values of one JSON object into beans or lists on demand and keeps each result per key, so
 * later reads of the same key skip parsing; the whole object's conversion is remembered
 * separately.
 */
package com.solvevio.voice_live.base.bean.helper

import com.solvevio.voice_live.VoiceLiveEngine
import org.json.JSONObject
import unnamed.JsonBeanParser

/**
 * Wraps a [JSONObject] and caches the beans and lists parsed from its values.
 */
class CachedJson(val jsonObject: JSONObject) {

    constructor(string: String) : this(JSONObject(string))

    /**
     * Holds the last whole-object result of toBean and is only replaced by a non-null result.
     */
    private var parsedBean: Any? = null

    private val cacheMap: Lazy<HashMap<String, Any>> = lazy {
        HashMap<String, Any>()
    }

    private inline fun getCacheMap(): HashMap<String, Any> {
        return cacheMap.value
    }

    fun <T> getBean(key: String, clazz: Class<T>): T? {
        // A cache hit needs the cached value's exact runtime class to equal clazz, so a subclass
        // instance is parsed again.
        if (getCacheMap()[key]?.javaClass == clazz) {
            return getCacheMap()[key] as T?
        }
        val value = JsonBeanParser.parseBean(jsonObject.optJSONObject(key), clazz)
        if (value == null) {
            getCacheMap().remove(key)
            return null
        }
        getCacheMap()[key] = value as Any
        return value
    }

    fun <T> getList(key: String, clazz: Class<T>): List<T>? {
        // Any cached list is returned without checking its element class against clazz.
        if (getCacheMap()[key] is List<*>) {
            return getCacheMap()[key] as List<T>
        }
        val value = JsonBeanParser.parseList(jsonObject.optJSONArray(key), clazz)
        // A null parse also drops any older entry under this key.
        if (value == null) {
            getCacheMap().remove(key)
            return null
        }
        getCacheMap()[key] = value as Any
        return value
    }

    fun getString(key: String, defaultValue: String? = null): String {
        // With no default given, the one-argument optString supplies its own fallback.
        if (defaultValue == null) {
            return jsonObject.optString(key)
        }
        return jsonObject.optString(key, defaultValue)
    }

    fun <T> toBean(clazz: Class<T>): T? {
        if (parsedBean?.javaClass == clazz) {
            return parsedBean as T?
        }
        val value = VoiceLiveEngine.roomConfig.fromJson(jsonObject.toString(), clazz)
        if (value != null) {
            parsedBean = value
        }
        return value
    }
}
