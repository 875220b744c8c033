/*
 * Turns a JSON object with the keys id, mid, ct, ut, title, cover, cover_night and count into a
 * SimpleLiveRoomDetail, and writes one back with the same keys. fromJson matches each key to a
 * branch through the options table and reads it with one of four value adapters. Each key it reads
 * clears one mask bit. When all eight keys were seen, the public constructor is called directly.
 * Otherwise a cached reflective constructor receives the mask, so absent properties fall back to
 * their declared defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SimpleLiveRoomDetailJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleLiveRoomDetail>() {
    /**
     * Index order here must match the when branches in fromJson, where "id" is 0 and "count" is 7;
     * reordering one side without the other puts values in the wrong fields.
     */
    private val options = JsonReader.Options.of("id", "mid", "ct", "ut", "title", "cover", "cover_night", "count")

    /**
     * Primitive Long adapter shared by id, mid, ct, ut and cover; each of those throws on a JSON
     * null, with an error naming both the property and the key.
     */
    private val roomIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "roomId")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Uses the boxed Long type, so cover_night may be null, unlike the other Long keys.
     */
    private val coverNightAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "coverNight")
    private val memberCntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "memberCnt")

    /**
     * Holds the defaults constructor after its first lookup. It is volatile, so other threads see
     * the stored reference; concurrent first calls may each repeat the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<SimpleLiveRoomDetail>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SimpleLiveRoomDetail)"

    override fun fromJson(reader: JsonReader): SimpleLiveRoomDetail {
        // These starting values reach the constructor only for keys that never appeared, and for
        // those the mask selects the defaults instead.
        var roomId: Long? = 0L
        var mid: Long? = 0L
        var ct: Long? = 0L
        var ut: Long? = 0L
        var title: String? = null
        var cover: Long? = 0L
        var coverNight: Long? = null
        var memberCnt: Int? = 0
        // Bits still set mark properties absent from the JSON; those take their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice; the later value wins and its bit is simply
            // cleared again.
            when (reader.selectName(options)) {
                0 -> {
                    roomId = roomIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "id", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    mid = roomIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    ct = roomIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ct", "ct", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    ut = roomIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ut", "ut", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    title = titleAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    cover = roomIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cover", "cover", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    coverNight = coverNightAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    memberCnt = memberCntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberCnt", "count", reader)
                    mask = mask and 0x80.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -256 has only the low eight bits clear, so all keys were seen. For example, JSON lacking
        // only "count" leaves bit 0x80 set, the mask is -128, and the reflective path runs.
        if (mask == -256) {
            return SimpleLiveRoomDetail(roomId!!, mid!!, ct!!, ut!!, title, cover!!, coverNight, memberCnt!!)
        }
        // Parameters are the eight property types, then the Int mask and the marker type, matching
        // the extra constructor Kotlin emits for default arguments.
        val localConstructor = constructorRef ?: SimpleLiveRoomDetail::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
            Long::class.javaObjectType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(roomId, mid, ct, ut, title, cover, coverNight, memberCnt, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: SimpleLiveRoomDetail?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        roomIdAdapter.toJson(writer, value.roomId)
        writer.name("mid")
        roomIdAdapter.toJson(writer, value.mid)
        writer.name("ct")
        roomIdAdapter.toJson(writer, value.ct)
        writer.name("ut")
        roomIdAdapter.toJson(writer, value.ut)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("cover")
        roomIdAdapter.toJson(writer, value.cover)
        writer.name("cover_night")
        coverNightAdapter.toJson(writer, value.coverNight)
        writer.name("count")
        memberCntAdapter.toJson(writer, value.memberCnt)
        writer.endObject()
    }
}
