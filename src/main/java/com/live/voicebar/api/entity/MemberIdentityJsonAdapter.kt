/*
 * Converts MemberIdentity to and from a JSON object with the keys id, name, sign and avatar.
 * fromJson accepts the keys in any order and records which ones it saw in a bit mask. When all
 * four are present it calls the primary constructor. Otherwise it passes the mask to the
 * reflective default-argument constructor, so absent properties take their declared defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemberIdentityJsonAdapter(moshi: Moshi) : JsonAdapter<MemberIdentity>() {
    /**
     * The order of these names sets the selectName results below: 0 is id, 1 is name, 2 is sign
     * and 3 is avatar.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "sign", "avatar")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "name")

    /**
     * Caches the reflectively found constructor, and the field is volatile so a value stored by
     * one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<MemberIdentity>? = null

    override fun fromJson(reader: JsonReader): MemberIdentity? {
        var memberId: Long? = 0L
        var memberName: String? = null
        var signature: String? = null
        var avatarUrl: String? = null
        reader.beginObject()
        // Every bit starts set, and each key found clears its own bit (id 1, name 2, sign 4,
        // avatar 8). A bit still set tells the constructor to use that parameter's default. For
        // example, if only id and name are present, the mask is 0xfffffffc, so sign and avatar
        // become empty strings.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->  {
                    memberId = longAdapter.fromJson(reader)
                    // id is non-nullable, so an explicit JSON null for it fails here. An explicit
                    // null for name, sign or avatar is kept as null rather than replaced by the
                    // default.
                    if (memberId == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 ->  {
                    memberName = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 ->  {
                    signature = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 ->  {
                    avatarUrl = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 ->  {
                    // Unknown keys are skipped together with their values, so the reader stays
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four properties were present, so the primary constructor can be used directly
        if (mask == 0xfffffff0.toInt()) {
            return MemberIdentity(memberId!!.toLong(), memberName, signature, avatarUrl)
        }
        val localConstructor: Constructor<MemberIdentity> = constructorRef
            ?: MemberIdentity::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The trailing null fills the marker parameter of the default-argument constructor.
        return localConstructor.newInstance(memberId, memberName, signature, avatarUrl, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: MemberIdentity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Always writes all four keys, using the same names that fromJson matches.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("sign")
        stringAdapter.toJson(writer, value_.sign)
        writer.name("avatar")
        stringAdapter.toJson(writer, value_.avatar)
        writer.endObject()
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder(36)
        stringBuilder.append("GeneratedJsonAdapter(").append("MemberIdentity").append(')')
        return stringBuilder.toString()
    }
}
