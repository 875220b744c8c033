/*
 * Reads and writes a Bottle as a JSON object with six keys. fromJson stores each known key's value
 * in a local, clears one bit of a mask for each key seen, and skips unknown keys. The mask then
 * decides between calling the primary constructor directly and calling the Kotlin
 * default-arguments constructor, which is looked up by reflection once and cached. toJson writes
 * all six keys in a fixed order through the same adapters that read them.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see Bottle
 */
class BottleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Bottle>() {
    /**
     * selectName returns the index of the matched key in this list, so the order here sets the
     * branch numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bid", "mid", "x_member", "content", "ct", "ut"
    )

    /**
     * One Long adapter is shared by bid, mid, ct and ut.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        setOf(), "bid"
    )

    private val memberAdapter: JsonAdapter<AnonymousMember> = moshi.adapter<AnonymousMember>(AnonymousMember::class.java,
        setOf(), "member"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        setOf(), "content"
    )

    /**
     * Holds the default-arguments constructor after the first lookup. It is Volatile so a lookup
     * made on one thread is seen by other threads. If two threads race, the only cost is a
     * repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Bottle>? = null

    override fun fromJson(reader: JsonReader): Bottle {
        var bid: Long = 0
        var mid: Long = 0
        var content: String? = null
        var member: AnonymousMember? = null
        var ct: Long = 0
        var ut: Long = 0

        // All bits start set. Each key found clears its own bit: bid 1, mid 2, x_member 4, content
        // 8, ct 16, ut 32. Any bit still set tells the default-arguments constructor to use that
        // parameter's declared default.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a Long field throws instead of falling back to 0.
                    bid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bid", "bid", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    mid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // Unlike the Long fields, x_member and content accept null and store it as
                    // given.
                    member = memberAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    content = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    ct = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ct", "ct", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    ut = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ut", "ut", reader)
                    mask = mask and 32.inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is the mask with its low six bits cleared, meaning every key was present. For
        // example, a payload without content leaves bit 8 set, so the mask is 0xffffffc8, and the
        // reflective path gives content its default of an empty string.
        return if (mask == 0xffffffc0.toInt()) {
            Bottle(bid, mid, member, content, ct, ut)
        } else {
            // The synthetic constructor takes the six values, then the mask, then a marker
            // argument.
            val localConstructor = constructorRef ?:
            Bottle::class.java.getDeclaredConstructor(
                Long::class.java,
                Long::class.java,
                AnonymousMember::class.java,
                String::class.java,
                Long::class.java,
                Long::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // For any parameter whose mask bit is still set, the local value passed here is
            // ignored and the declared default is used.
            localConstructor.newInstance(
                bid,
                mid,
                member,
                content,
                ct,
                ut,
                mask,
                null /*DefaultConstructorMarker*/
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Bottle?) {
        // A null Bottle cannot be written here; the adapter has to be wrapped with nullSafe for
        // that.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("bid")
        longAdapter.toJson(writer, value.bid)
        writer.name("mid")
        longAdapter.toJson(writer, value.mid)
        writer.name("x_member")
        memberAdapter.toJson(writer, value.member)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("ct")
        longAdapter.toJson(writer, value.ct)
        writer.name("ut")
        longAdapter.toJson(writer, value.ut)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(28)
            .append("GeneratedJsonAdapter(").append("Bottle").append(')')
            .toString()
    }


}
