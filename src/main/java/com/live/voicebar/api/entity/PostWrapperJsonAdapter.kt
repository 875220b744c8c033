/*
 * Converts PostWrapper to and from a JSON object with keys list, cursor and more, handing each
 * value to a per-field adapter taken from Moshi when the adapter is built. fromJson records in a
 * bit mask which keys appeared. When all three appear it calls the primary constructor. Otherwise
 * it calls the Kotlin default-argument constructor, found by reflection and cached in
 * constructorRef, so missing keys get the class defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<PostWrapper>() {

    /**
     * Key order sets the index selectName returns: list is 0, cursor 1 and more 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list", "cursor", "more")

    private val listAdapter: JsonAdapter<List<Post>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Post::class.java), emptySet(), "list")

    private val cursorAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cursor")

    private val moreAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "more")

    /**
     * Volatile makes a constructor stored by one thread visible to others; if two threads race,
     * the lookup is only repeated.
     */
    @Volatile
    private var constructorRef: Constructor<PostWrapper>? = null


    override fun fromJson(reader: JsonReader): PostWrapper? {
        var list: List<Post>? = null
        var cursor: String? = null
        var more: Int = 0
        // Each cleared bit marks a field that was read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null list is accepted here, while a null cursor or more throws below.
                    list = listAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    cursor = cursorAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cursor", "cursor", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    more = moreAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("more", "more", reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // All fields were present, so no defaults are needed
        if (mask == -8) {
            return PostWrapper(list = list, cursor = cursor as String, more = more)
        }
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = PostWrapper::class.java.getDeclaredConstructor(
                java.util.List::class.java,
                String::class.java,
                Int::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        // Set mask bits tell the constructor which parameters take defaults. If only list and
        // cursor were read, mask is -1 and not 1 and not 2, which is -4. Bit 2 stays set, so more
        // becomes 0. The trailing null fills the constructor's marker parameter.
        val result = localConstructor.newInstance(list, cursor, more, mask, null)
        return result
    }

    override fun toJson(writer: JsonWriter, postWrapper: PostWrapper?) {
        if (postWrapper == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, postWrapper.list)
        writer.name("cursor")
        cursorAdapter.toJson(writer, postWrapper.cursor)
        writer.name("more")
        moreAdapter.toJson(writer, postWrapper.more)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PostWrapper)"
    }
}
