/*
 * Converts CollectionPriceRemindWrapper to and from a JSON object whose only known key is "list",
 * passing the elements to an adapter for List<CollectionPriceRemind> and skipping any other keys.
 * The same bitmask of present keys decides between the plain constructor and the cached
 * default-argument constructor.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CollectionPriceRemindWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionPriceRemindWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    private val listAdapter: JsonAdapter<List<CollectionPriceRemind>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        CollectionPriceRemind::class.java), emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<CollectionPriceRemindWrapper>? = null

    override fun fromJson(reader: JsonReader): CollectionPriceRemindWrapper {
        var localList: List<CollectionPriceRemind>? = null
        // Bit 1 tracks "list", and reading the key clears it to give -2 whatever value the adapter
        // returns. So a present key's value is kept rather than replaced by the default empty
        // list.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    localList = listAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
            }
        }
        reader.endObject()
        return if (mask0 == -2) {
            CollectionPriceRemindWrapper(
                list = localList
            )
        } else {
            // The constructor is looked up once and stored in a @Volatile field; callers running
            // in parallel may each look it up, and the stored one is reused afterwards. The
            // trailing Int and marker parameters receive mask0 and null.
            val localConstructor: Constructor<CollectionPriceRemindWrapper> = this.constructorRef ?:
            CollectionPriceRemindWrapper::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            localConstructor.newInstance(localList, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CollectionPriceRemindWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, value_.list)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 50 is the exact length: 21 for the prefix, 28 for the class name and 1 for
        // the parenthesis.
        return (StringBuilder(50).append("GeneratedJsonAdapter(").append("CollectionPriceRemindWrapper").append(')') as java.lang.StringBuilder).toString()
    }
}
