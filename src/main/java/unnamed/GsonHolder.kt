package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser as GsonTreeParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Gson that the HTTP engine's converters are given. The entities declare their JSON names
 * and adapters for Moshi, so this Gson reads and writes every type through the app's Moshi
 * (JsonParser.get()); request bodies built as org.json objects are written as they stand.
 */
object GsonHolder {
    private val instance: Gson by lazy {
        GsonBuilder().registerTypeAdapterFactory(MoshiBridgeFactory).create()
    }

    @JvmStatic
    fun getGson(): Gson = instance

    private object MoshiBridgeFactory : TypeAdapterFactory {
        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            val raw = type.rawType
            if (raw == JSONObject::class.java || raw == JSONArray::class.java) {
                @Suppress("UNCHECKED_CAST")
                return OrgJsonAdapter(raw == JSONObject::class.java) as TypeAdapter<T>
            }
            // A type Moshi can't handle falls back to Gson's own adapters.
            val adapter = try {
                JsonParser.get().adapter<T>(type.type)
            } catch (e: IllegalArgumentException) {
                return null
            }
            return object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T?) {
                    if (value == null) out.nullValue() else out.jsonValue(adapter.toJson(value))
                }

                override fun read(reader: JsonReader): T? =
                    adapter.fromJson(GsonTreeParser().parse(reader).toString())
            }
        }
    }

    private class OrgJsonAdapter(private val isObject: Boolean) : TypeAdapter<Any>() {
        override fun write(out: JsonWriter, value: Any?) {
            if (value == null) out.nullValue() else out.jsonValue(value.toString())
        }

        override fun read(reader: JsonReader): Any? {
            val tree = GsonTreeParser().parse(reader)
            if (tree.isJsonNull) return null
            return if (isObject) JSONObject(tree.toString()) else JSONArray(tree.toString())
        }
    }
}
