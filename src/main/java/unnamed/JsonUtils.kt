package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Converts objects to and from JSON text. The interface is the form a JSON engine is handed in;
 * the companion's Moshi is the one instance the app uses: the generated adapters first, then
 * Kotlin reflection for classes without one.
 */
interface JsonParser {
    fun <T> toJson(any: Any?, clazz: Class<T>): String

    fun <T> fromJson(json: String, clazz: Class<T>): T

    fun compareVersion(versionName: String): Int

    companion object {
        private val moshi: Moshi by lazy {
            Moshi.Builder().add(ArrayListAdapterFactory).add(OrgJsonAdapterFactory).addLast(KotlinJsonAdapterFactory()).build()
        }

        @JvmStatic
        fun get(): Moshi = moshi
    }
}

/** org.json objects and arrays held in entities, read and written as the JSON they stand for. */
private object OrgJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: java.lang.reflect.Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val raw = Types.getRawType(type)
        if (annotations.isNotEmpty() || (raw != JSONObject::class.java && raw != JSONArray::class.java)) return null
        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? = when (val v = reader.readJsonValue()) {
                is Map<*, *> -> JSONObject(v)
                is List<*> -> JSONArray(v)
                else -> null
            }
            override fun toJson(writer: JsonWriter, value: Any?) {
                writer.valueSink().use { it.writeUtf8(value.toString()) }
            }
        }.nullSafe()
    }
}

/** ArrayList and HashMap properties (Moshi serves only List and Map) as JSON arrays and objects. */
private object ArrayListAdapterFactory : JsonAdapter.Factory {
    override fun create(type: java.lang.reflect.Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isEmpty() && Types.getRawType(type) == HashMap::class.java && type is java.lang.reflect.ParameterizedType) {
            val map = moshi.adapter<Map<Any?, Any?>>(Types.newParameterizedType(Map::class.java, *type.actualTypeArguments))
            return object : JsonAdapter<HashMap<Any?, Any?>>() {
                override fun fromJson(reader: JsonReader): HashMap<Any?, Any?>? = map.fromJson(reader)?.let { HashMap(it) }
                override fun toJson(writer: JsonWriter, value: HashMap<Any?, Any?>?) = map.toJson(writer, value)
            }.nullSafe()
        }
        if (annotations.isNotEmpty() || Types.getRawType(type) != ArrayList::class.java) return null
        val element = Types.collectionElementType(type, ArrayList::class.java)
        val list = moshi.adapter<List<Any?>>(Types.newParameterizedType(List::class.java, element))
        return object : JsonAdapter<ArrayList<Any?>>() {
            override fun fromJson(reader: JsonReader): ArrayList<Any?>? = list.fromJson(reader)?.let { ArrayList(it) }
            override fun toJson(writer: JsonWriter, value: ArrayList<Any?>?) = list.toJson(writer, value)
        }.nullSafe()
    }
}

/** Moshi-based conversions, and reads of org.json objects that tolerate missing keys. */
object JsonUtils {
    @JvmField
    val DEFAULT_CONSTRUCTOR_MARKER: Class<*> = Util.DEFAULT_CONSTRUCTOR_MARKER!!

    @Suppress("UNCHECKED_CAST")
    private fun adapter(clazz: Class<*>): JsonAdapter<Any?> = JsonParser.get().adapter(clazz) as JsonAdapter<Any?>

    /** Null for JSON that does not parse. */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<out T>): T? {
        if (json.isNullOrEmpty()) return null
        @Suppress("UNCHECKED_CAST")
        return try { adapter(clazz).fromJson(json) as T? } catch (e: Exception) { null }
    }

    @JvmStatic
    fun <T> fromJson(clazz: Class<out T>, json: String?): T = fromJson(json, clazz) as T

    /** Null when the value can't be written. */
    @JvmStatic
    fun toJson(any: Any?, clazz: Class<*>): String? =
        try { adapter(clazz).toJson(any) } catch (e: Exception) { null }

    @JvmStatic
    fun toJson(clazz: Class<*>, any: Any?): String = adapter(clazz).toJson(any)

    /** The value as a JSON object, so it nests as an object rather than as a string. */
    @JvmStatic
    fun toJsonValue(clazz: Class<*>, any: Any?): JSONObject? = JsonHelper.toJsonObject(toJson(clazz, any))

    @JvmStatic
    fun <T> parse(json: JSONObject?, clazz: Class<T>): T? = json?.let { fromJson(it.toString(), clazz) }

    @JvmStatic
    fun <T> parse(json: String?, clazz: Class<T>): T? = fromJson(json, clazz)

    @JvmStatic
    fun getInt(json: JSONObject?, key: String, default: Int): Int = json?.optInt(key, default) ?: default

    @JvmStatic
    fun optInt(json: JSONObject?, key: String, default: Int): Int = getInt(json, key, default)

    /** Null for a missing key. */
    @JvmStatic
    fun getString(json: JSONObject?, key: String): String? =
        if (json == null || !json.has(key) || json.isNull(key)) null else json.optString(key)

    @JvmStatic
    fun optString(json: JSONObject?, key: String): String? = getString(json, key)

    /** Copies every key of the source into the target; the source's values replace the target's. */
    @JvmStatic
    fun merge(target: JSONObject, source: JSONObject?) {
        source ?: return
        val keys = source.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            target.put(key, source.opt(key))
        }
    }

    @JvmStatic
    fun putAll(target: JSONObject, source: JSONObject?) = merge(target, source)

    /** True when the array holds the value; numbers compare by their long value. */
    @JvmStatic
    fun contains(array: JSONArray?, value: Any?): Boolean {
        array ?: return false
        for (i in 0 until array.length()) {
            val item = array.opt(i)
            if (item == value) return true
            if (item is Number && value is Number && item.toLong() == value.toLong()) return true
            if (item != null && value != null && item.toString() == value.toString()) return true
        }
        return false
    }
}

object JsonUtil {
    @JvmField
    val DEFAULT_CONSTRUCTOR_MARKER: Class<*> = Util.DEFAULT_CONSTRUCTOR_MARKER!!

    @JvmStatic
    fun unexpectedNull(propertyName: String, jsonName: String, reader: JsonReader) =
        Util.unexpectedNull(propertyName, jsonName, reader)

    @JvmStatic
    fun parseObject(json: String?): JSONObject? = JsonHelper.toJsonObject(json)
}

object JsonHelper {
    /** Null for text that is no JSON object. */
    @JvmStatic
    fun toJsonObject(json: String?): JSONObject? {
        if (json.isNullOrEmpty()) return null
        return try { JSONObject(json) } catch (e: JSONException) { null }
    }

    @JvmStatic
    fun parseJson(json: String?): JSONObject? = toJsonObject(json)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<out T>): T? = JsonUtils.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(clazz: Class<out T>, json: String?): T? = JsonUtils.fromJson(json, clazz)

    @JvmStatic
    fun toJson(any: Any?, clazz: Class<*>): String? = JsonUtils.toJson(any, clazz)

    @JvmStatic
    fun toJson(clazz: Class<*>, any: Any?): String = JsonUtils.toJson(clazz, any)
}
