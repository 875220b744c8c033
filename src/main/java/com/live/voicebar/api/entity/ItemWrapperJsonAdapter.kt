/*
 * Maps ItemWrapper to and from a JSON object with the keys "list", "cursor" and "more", and
 * delegates each value to an adapter obtained from Moshi. While reading, fromJson clears one bit
 * of a mask for each known key it finds. If all three keys were present, it calls the normal
 * constructor. Otherwise it calls the synthetic defaults constructor, which is looked up once by
 * reflection and cached, so that the Kotlin defaults fill in the missing fields.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ItemWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<ItemWrapper>() {

    /**
     * The option indexes 0, 1 and 2 are the branch numbers in fromJson, so the order of these
     * names must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list", "cursor", "more")

    private val listAdapter: JsonAdapter<List<Item>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Item::class.java), emptySet(),
            "list")

    private val cursorAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "cursor")

    private val moreAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "more")

    /**
     * Caches the reflective constructor lookup. Volatile lets other threads see a stored
     * reference; two threads racing only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ItemWrapper>? = null

    override fun fromJson(reader: JsonReader): ItemWrapper {
        var list: List<Item>? = null
        var cursor: String? = null
        var more: Int? = 0
        // Bit 0 stands for list, bit 1 for cursor and bit 2 for more. A set bit means the key was
        // absent and its default must be used.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = listAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // An explicit JSON null for cursor is rejected because the property is
                    // non-null, whereas a missing cursor falls back to "".
                    cursor = cursorAdapter.fromJson(reader) ?: throw unexpectedNull("cursor",
                            "cursor", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    more = moreAdapter.fromJson(reader) ?: throw unexpectedNull("more", "more",
                            reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with its low three bits cleared, so this holds only when all three keys
        // were read. A key repeated in the input clears the same bit again and changes nothing.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ItemWrapper(
                    list,
                    cursor as String,
                    more!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
            val localConstructor: Constructor<ItemWrapper> = this.constructorRef ?:
                    ItemWrapper::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The trailing mask tells the synthetic constructor which arguments to replace with
            // defaults. For example, JSON holding only "cursor" leaves mask 0xfffffffd, so bits 0
            // and 2 give list = null and more = 0, and the read cursor is kept.
            return localConstructor.newInstance(
                    list,
                    cursor,
                    more,
                    mask,
                    null)
        }
    }

    /**
     * Always writes all three keys in a fixed order, including list when it is null.
     */
    override fun toJson(writer: JsonWriter, value_: ItemWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, value_.list)
        writer.name("cursor")
        cursorAdapter.toJson(writer, value_.cursor)
        writer.name("more")
        moreAdapter.toJson(writer, value_.more)
        writer.endObject()
    }

    /**
     * The capacity 33 is 21 characters for "GeneratedJsonAdapter(", 11 for "ItemWrapper" and 1 for
     * ")".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ItemWrapper").append(')')
    }
}
