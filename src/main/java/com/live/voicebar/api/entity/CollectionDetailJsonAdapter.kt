/*
 * Converts between CollectionDetail and a JSON object with the keys coll, items and posts, passing
 * each value to the Moshi adapter for its type. fromJson records in a bit mask which keys it saw.
 * If all three keys are present it calls the plain constructor. Otherwise it calls a cached
 * reflective constructor that fills any property not read with its declared default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class CollectionDetailJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionDetail>() {

    private val options: JsonReader.Options = JsonReader.Options.of("coll", "items", "posts")

    private val collectionAdapter: JsonAdapter<Collection?> =
        moshi.adapter(Collection::class.java, emptySet(), "collection")

    private val itemsWrapperAdapter: JsonAdapter<ItemWrapper?> =
        moshi.adapter(ItemWrapper::class.java, emptySet(), "itemsWrapper")

    private val postWrapperAdapter: JsonAdapter<PostWrapper?> =
        moshi.adapter(PostWrapper::class.java, emptySet(), "postWrapper")

    @Volatile
    private var constructorRef: Constructor<CollectionDetail>? = null

    override fun fromJson(reader: JsonReader): CollectionDetail {
        reader.beginObject()
        var collection: Collection? = null
        var itemsWrapper: ItemWrapper? = null
        var postWrapper: PostWrapper? = null
        // Each bit cleared marks a property read from JSON
        var mask = -1
        while (reader.hasNext()) {
            // selectName returns a key's index in options (0 coll, 1 items, 2 posts), or -1 for
            // any other key. For -1 the name and value are skipped, so unknown fields don't fail
            // the read.
            when (reader.selectName(options)) {
                0 -> { collection = collectionAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { itemsWrapper = itemsWrapperAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { postWrapper = postWrapperAdapter.fromJson(reader); mask = mask and 4.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // mask starts at -1, and each key read clears one bit. With all three keys, -1 and ~1 and
        // ~2 and ~4 gives 0xFFFFFFF8. With only coll, the mask stays 0xFFFFFFFE, so items and
        // posts take their defaults.
        return if (mask == 0xFFFFFFF8.toInt()) {
            CollectionDetail(collection, itemsWrapper, postWrapper)
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<CollectionDetail> = this.constructorRef
                ?: CollectionDetail::class.java.getDeclaredConstructor(
                    Collection::class.java,
                    ItemWrapper::class.java,
                    PostWrapper::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Set bits in mask pick which arguments are replaced by defaults; the trailing null
            // fills the marker parameter.
            localConstructor.newInstance(collection, itemsWrapper, postWrapper, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CollectionDetail?) {
        // Only non-null values are accepted here; null support comes from wrapping the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coll")
        collectionAdapter.toJson(writer, value.collection)
        writer.name("items")
        itemsWrapperAdapter.toJson(writer, value.itemsWrapper)
        writer.name("posts")
        postWrapperAdapter.toJson(writer, value.postWrapper)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CollectionDetail)"
}
