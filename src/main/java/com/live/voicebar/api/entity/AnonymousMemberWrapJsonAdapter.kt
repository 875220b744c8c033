/*
 * Turns a JSON object into AnonymousMemberWrap and back, reading only the x_members key and
 * skipping any other. fromJson records in a bit mask which keys it saw. When x_members appeared,
 * it calls the constructor directly. Otherwise it finds the Kotlin default-argument constructor by
 * reflection, caches it in constructorRef, and lets bit 0 select the default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnonymousMemberWrapJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnonymousMemberWrap>() {

    /**
     * Volatile, so a constructor cached by one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AnonymousMemberWrap>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("x_members")

    private val membersAdapter: JsonAdapter<List<AnonymousMember>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AnonymousMember::class.java), emptySet(),
            "members")

    override fun fromJson(reader: JsonReader): AnonymousMemberWrap {
        var members: List<AnonymousMember>? = null
        // Bits of absent properties stay set so the synthetic constructor applies their defaults
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    members = membersAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals -2 only when bit 0 was cleared, meaning x_members was present, even if its value
        // was JSON null.
        if (mask == (1 shl 0).inv()) {
            return AnonymousMemberWrap(
                members
            )
        }
        val localConstructor: Constructor<AnonymousMemberWrap> = this.constructorRef
            ?: AnonymousMemberWrap::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Reached only when the key was absent, so the mask is -1 and the list argument is
        // ignored; the trailing null fills the marker slot.
        return localConstructor.newInstance(members, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AnonymousMemberWrap?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x_members")
        membersAdapter.toJson(writer, value_.members)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AnonymousMemberWrap)"
}
