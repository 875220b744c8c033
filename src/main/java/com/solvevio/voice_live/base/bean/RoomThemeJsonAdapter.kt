/*
 * Converts between JSON objects and RoomTheme values with Moshi, mapping each constructor property
 * to its JSON key, for example redDotVersion to "reddot", mark to "tag" and topicTag to
 * "room_partition". fromJson walks the object once, passes each known key to a delegate adapter
 * for its type and clears that key's bit in a mask. If all eight keys were present it calls the
 * primary constructor; otherwise it uses a Kotlin default-argument constructor, looked up by
 * reflection once and cached, to fill in the missing values. toJson writes all eight keys in a
 * fixed order and rejects a null value.
 */
package com.solvevio.voice_live.base.bean

import com.solvevio.voice_live.base.bean.biz.VLTopicTagJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class RoomThemeJsonAdapter(moshi: Moshi) : JsonAdapter<RoomTheme>() {
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "icon")
    val topicTagAdapter: JsonAdapter<VLTopicTagJson?> = moshi.adapter(VLTopicTagJson::class.java, emptySet(),
            "topicTag")
    val titleListAdapter: JsonAdapter<MutableList<String>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        String::class.java), emptySet(), "titleList")
    /**
     * Volatile so that a constructor cached by one thread is visible to readers on other threads.
     */
    @Volatile
    private var constructorRef: Constructor<RoomTheme>? = null
    /**
     * Each name's position here is the index that selectName returns, so this list must stay in
     * step with the when branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "icon", "room_partition", "custom",
            "reddot", "tag", "rec_title_list")
    override fun fromJson(reader: JsonReader): RoomTheme? {
        var id: Int = 0
        var name: String? = null
        var icon: Long = 0L
        var topicTag: VLTopicTagJson? = null
        var custom: Int = 0
        var redDotVersion: Int = 0
        var tag: String? = null
        var recTitleList: MutableList<String>? = null
        reader.beginObject()
        // Bits 0 to 7 follow the order in options, and each bit is cleared when its key is read,
        // even if the value is null. Reading all eight gives -256. A body with only id and name
        // ends at -1 and ~1 and ~2 = -4, so the reflective path runs and the other six parameters
        // take their defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped together with their values, including
                    // any JSON named after the ignored fields.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Non-null properties such as id, icon, custom and redDotVersion reject an
                    // explicit JSON null, and the error names both the property and the JSON key.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    icon = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon",
                            "icon", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    topicTag = topicTagAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    custom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("custom",
                            "custom", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    redDotVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redDotVersion",
                            "reddot", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    tag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    recTitleList = titleListAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -256) {
            return RoomTheme(
                    id, name,
                    icon, topicTag,
                    custom, redDotVersion, tag, recTitleList)
        } else {
            // Default-argument constructor, looked up once and cached
            val localConstructor = this.constructorRef ?: RoomTheme::class.java
                .getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
                    Long::class.javaPrimitiveType, VLTopicTagJson::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // The mask comes after the eight values so that the constructor uses defaults for the
            // bits still set, and the final null fills the marker parameter.
            return localConstructor.newInstance(id, name,
                    icon, topicTag,
                    custom, redDotVersion, tag, recTitleList, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RoomTheme?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("id")
            intAdapter.toJson(writer, value_.id)
            writer.name("name")
            stringAdapter.toJson(writer, value_.name)
            writer.name("icon")
            longAdapter.toJson(writer, value_.icon)
            writer.name("room_partition")
            topicTagAdapter.toJson(writer, value_.topicTag)
            writer.name("custom")
            intAdapter.toJson(writer, value_.custom)
            writer.name("reddot")
            intAdapter.toJson(writer, value_.redDotVersion)
            writer.name("tag")
            stringAdapter.toJson(writer, value_.mark)
            writer.name("rec_title_list")
            titleListAdapter.toJson(writer, value_.titleList)
            writer.endObject()
        } else {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String = (31).let {
        StringBuilder(it)
    }.run {
        append("GeneratedJsonAdapter(")
        append("RoomTheme")
        append(')')
        ((toString()))
    }
}
