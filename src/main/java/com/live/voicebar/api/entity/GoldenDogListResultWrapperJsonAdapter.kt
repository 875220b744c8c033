/*
 * Turns a JSON object with the keys list, winner, cursor and more into a
 * GoldenDogListResultWrapper, and writes one back out. Each value goes through a delegate adapter
 * obtained from the Moshi instance. fromJson records in a bit mask which keys appeared. When all
 * four did, it calls the ordinary constructor; otherwise it calls the Kotlin defaults constructor
 * through reflection, looking it up once and caching it in constructorRef.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

/**
 * JSON adapter for [GoldenDogListResultWrapper].
 */
class GoldenDogListResultWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<GoldenDogListResultWrapper>() {

    /**
     * selectName returns the index of a matched name in this list, or -1 for any other name. The
     * order here therefore fixes which when branch runs and which mask bit it clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("list", "winner", "cursor", "more")

    private val listAdapter: JsonAdapter<List<GoldenDog>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GoldenDog::class.java), emptySet(), "list")
    private val winnerAdapter: JsonAdapter<GoldenDog?> = moshi.adapter(GoldenDog::class.java, emptySet(), "winner")
    private val cursorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cursor")
    private val moreAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "more")

    @Volatile
    private var constructorRef: Constructor<GoldenDogListResultWrapper>? = null

    override fun fromJson(reader: JsonReader): GoldenDogListResultWrapper {
        var list: List<GoldenDog>? = null
        var winner: GoldenDog? = null
        var cursor: String? = null
        var more: Int? = null
        // One bit per property; a cleared bit marks a value that was read from the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = listAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // stays null rather than becoming the declared default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    winner = winnerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    cursor = cursorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    more = moreAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                else -> {
                    // Skip unknown fields.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffff0 has bits 0 to 3 cleared, meaning all four keys were seen. If only more is
        // missing, the mask is 0xfffffff8: bit 3 stays set, and the defaults constructor supplies
        // more.
        if (mask0 == 0xfffffff0.toInt()) {
            return GoldenDogListResultWrapper(list, winner, cursor, more)
        }
        // Absent properties take their default values through the synthetic defaults constructor.
        val localConstructor = this.constructorRef
            ?: GoldenDogListResultWrapper::class.java.getDeclaredConstructor(
                List::class.java,
                GoldenDog::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The arguments follow the looked-up signature: the four values, then the mask that tells
        // which of them to replace with defaults, then null for the marker parameter.
        return localConstructor.newInstance(list, winner, cursor, more, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: GoldenDogListResultWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written under its JSON name. Whether null values appear depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, value.list)
        writer.name("winner")
        winnerAdapter.toJson(writer, value.winner)
        writer.name("cursor")
        cursorAdapter.toJson(writer, value.cursor)
        writer.name("more")
        moreAdapter.toJson(writer, value.more)
        writer.endObject()
    }

    /**
     * 48 is the exact length of the result: 21 prefix characters, 26 for the class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GoldenDogListResultWrapper").append(')')
    }
}
