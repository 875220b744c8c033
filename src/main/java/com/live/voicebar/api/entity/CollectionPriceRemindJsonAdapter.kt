/*
 * Reads and writes CollectionPriceRemind as a JSON object with the keys "coll" and "remind_list",
 * passing each value to a nested Moshi adapter for Collection or List<PriceRemind>. fromJson
 * records in a bitmask which keys appeared. When both appeared it calls the constructor directly;
 * otherwise it reflectively calls Kotlin's default-argument constructor, so missing properties get
 * their declared defaults. That constructor is looked up once and cached in constructorRef, and
 * toJson always writes both keys in the same order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CollectionPriceRemindJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionPriceRemind>() {
    /**
     * The order here matters: selectName returns 0 for "coll" and 1 for "remind_list", which
     * matches the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coll", "remind_list")

    private val collectionAdapter: JsonAdapter<Collection> = moshi.adapter(Collection::class.java, emptySet(), "collection")

    private val remindListAdapter: JsonAdapter<List<PriceRemind>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        PriceRemind::class.java), emptySet(), "remindList")

    @Volatile
    private var constructorRef: Constructor<CollectionPriceRemind>? = null

    override fun fromJson(reader: JsonReader): CollectionPriceRemind {
        var localCollection: Collection? = null
        var localRemindList: List<PriceRemind>? = null
        // All bits start set, and reading a key clears its bit (1 for coll, 2 for remind_list). A
        // bit still set afterwards means the key was absent, whatever value the adapter returned
        // for keys that were present.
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
                    localCollection = collectionAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    localRemindList = remindListAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 1 and 2 cleared, so both keys were seen. With only "coll" present the
        // mask is -2, bit 2 stays set, and remindList takes its declared default.
        return if (mask0 == -4) {
            CollectionPriceRemind(
                collection = localCollection,
                remindList = localRemindList
            )
        } else {
            val localConstructor: Constructor<CollectionPriceRemind> = this.constructorRef ?:
            CollectionPriceRemind::class.java.getDeclaredConstructor(Collection::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            localConstructor.newInstance(localCollection, localRemindList, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CollectionPriceRemind?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coll")
        collectionAdapter.toJson(writer, value_.collection)
        writer.name("remind_list")
        remindListAdapter.toJson(writer, value_.remindList)
        writer.endObject()
    }

    override fun toString(): String {
        return (StringBuilder(43).append("GeneratedJsonAdapter(").append("CollectionPriceRemind").append(')') as java.lang.StringBuilder).toString()
    }
}
