/*
 * Converts TokenDetail to and from a JSON object with keys token_detail and posts, using one
 * adapter per field. fromJson treats token_detail as required and posts as optional. It marks in a
 * bit mask whether posts appeared, so it can pick the plain constructor or a cached reflective one
 * that applies the default for posts. toJson always writes both keys in that order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class TokenDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenDetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token_detail", "posts")

    private val tokenAdapter: JsonAdapter<BitToken> = moshi.adapter(BitToken::class.java,
            emptySet(), "token")

    private val hotPostWrapperAdapter: JsonAdapter<PostWrapper?> = moshi.adapter(PostWrapper::class.java,
            emptySet(), "hotPostWrapper")

    @Volatile
    private var constructorRef: Constructor<TokenDetail>? = null

    override fun fromJson(reader: JsonReader): TokenDetail {
        var token: BitToken? = null
        var hotPostWrapper: PostWrapper? = null
        // Only bit 1 is ever cleared, for posts; token_detail needs no bit because it has no
        // default and its presence is checked after the loop.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for token_detail throws at once; a missing token_detail is
                // caught after the loop.
                0 -> token = tokenAdapter.fromJson(reader) ?: throw unexpectedNull("token",
                        "token_detail", reader)
                1 -> {
                    // Null is accepted here, so posts: null is stored as null and its bit is still
                    // cleared.
                    hotPostWrapper = hotPostWrapperAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal to 0x00000002.inv() only when posts was read; otherwise bit 1 stays set, mask0
        // stays -1, and the reflective constructor gives hotPostWrapper its null default.
        if (mask0 == 0x00000002.inv()) {
                return TokenDetail(
                token = token ?: throw missingProperty("token", "token_detail", reader)
                ,
                hotPostWrapper = hotPostWrapper
                )
        } else {
            val localConstructor: Constructor<TokenDetail> = this.constructorRef ?:
                    TokenDetail::class.java.getDeclaredConstructor(BitToken::class.java,
                    PostWrapper::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The token check is repeated on this path, so a missing token_detail throws
            // missingProperty either way.
            return localConstructor.newInstance(
                token ?: throw missingProperty("token", "token_detail", reader),
                hotPostWrapper,
                mask0,
                /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TokenDetail?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token_detail")
        tokenAdapter.toJson(writer, value.token)
        writer.name("posts")
        hotPostWrapperAdapter.toJson(writer, value.hotPostWrapper)
        writer.endObject()
    }

    /**
     * 33 is the exact text length: 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("TokenDetail").append(')') }
}
