/*
 * Decodes a JSON object into ItemDetailWrapper by reading only the "item" name and skipping every
 * other name with its value. When writing, it always emits the "item" name, whatever the value is.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for ItemDetailWrapper; "item" is optional and may be null.
 */
class ItemDetailWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ItemDetailWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("item")

    /**
     * Decoding and encoding of the item itself are delegated to Moshi's adapter for Item, so
     * Item's own field rules apply.
     */
    private val itemAdapter: JsonAdapter<Item?> =
        moshi.adapter(Item::class.java, emptySet(), "item")

    override fun toString(): String = "GeneratedJsonAdapter(ItemDetailWrapper)"

    override fun fromJson(reader: JsonReader): ItemDetailWrapper {
        var item: Item? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index in options (0 for "item") or -1 for a name not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If "item" appears twice, the later value wins.
                0 -> item = itemAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ItemDetailWrapper(item)
    }

    override fun toJson(writer: JsonWriter, wrapper: ItemDetailWrapper?) {
        // A null wrapper is rejected; callers that may pass null must use nullSafe().
        if (wrapper == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("item")
        itemAdapter.toJson(writer, wrapper.item)
        writer.endObject()
    }
}
