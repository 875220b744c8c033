/*
 * Reads and writes ProfileDetail as a JSON object with keys "member" and "new_posts", and hands
 * each value to an adapter from the given Moshi. fromJson records in a bit mask whether the
 * defaulted member was present. It then builds the result with the primary constructor or, by
 * reflection, with the defaults constructor, which it looks up once and caches in constructorRef.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ProfileDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileDetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("member", "new_posts")

    private val memberAdapter: JsonAdapter<Member?> =
            moshi.adapter(Member::class.java, emptySet(), "member")

    private val postWrapperAdapter: JsonAdapter<PostWrapper?> =
            moshi.adapter(PostWrapper::class.java, emptySet(), "postWrapper")

    @Volatile
    private var constructorRef: Constructor<ProfileDetail>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ProfileDetail"})"
    }

    override fun fromJson(reader: JsonReader): ProfileDetail {
        // Bits start set, and reading "member" clears bit 0, so -2 means it was read (even as
        // null) and -1 means it was absent.
        var mask0 = -1
        var member: Member? = null
        var postWrapper: PostWrapper? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        member = memberAdapter.fromJson(reader)
                        mask0 = mask0 and (1.inv())
                    }
                    1 -> {
                        // new_posts has no default: a JSON null fails here, and an absent key
                        // fails later with missingProperty.
                        postWrapper = postWrapperAdapter.fromJson(reader) ?: throw unexpectedNull("postWrapper", "new_posts", reader)
                    }
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // Every defaulted property was read: the primary constructor can be used
            if (mask0 == -2) {
                return ProfileDetail(member, postWrapper ?: throw missingProperty("postWrapper", "new_posts", reader))
            }
            var local = constructorRef
            if (local == null) {
                // Kotlin's defaults constructor takes the normal parameters, then an int whose set
                // bits mark parameters to default, then a marker passed as null.
                local = ProfileDetail::class.java.getDeclaredConstructor(
                        Member::class.java, PostWrapper::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = local
            }
            // When mask0 is -1, bit 0 is still set, so member takes ProfileDetail's declared
            // default rather than the null held here.
            local.newInstance(
                    member, /* p0 */
                    postWrapper ?: throw missingProperty("postWrapper", "new_posts", reader), /* p1 */
                    mask0, /* p2 */
                    null)
        }!!
    }

    override fun toJson(writer: JsonWriter, value: ProfileDetail?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            // Both keys are always written, in the same order as options.
            name("member")
            memberAdapter.toJson(writer, value.member)
            name("new_posts")
            postWrapperAdapter.toJson(writer, value.postWrapper)
            endObject()
        }
    }
}
