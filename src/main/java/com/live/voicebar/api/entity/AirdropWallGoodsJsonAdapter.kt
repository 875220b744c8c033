/*
 * Converts AirdropWallGoods to and from JSON with Moshi, mapping nineteen snake_case keys to
 * properties. One child adapter is built per value type from the Moshi instance and shared by
 * every field of that type. fromJson walks the object key by key, holding values in locals and
 * keeping a bitmask of which optional keys appeared. It then builds the object through the primary
 * constructor, or, when some keys were absent, through a cached reflective constructor that fills
 * the missing ones with defaults. toJson writes every property back under the same keys.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AirdropWallGoodsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AirdropWallGoods>() {
    /**
     * The order of keys here fixes the index that selectName returns, and index n is also bit n of
     * the mask in fromJson; adding or reordering a key means updating both the when branches and
     * the bit shifts.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "desc",
        "avatar", "banner", "stock", "st", "submit_et", "visible_status", "process_status",
        "killed", "task_ids", "task_list", "participant_count", "winner_submit_count",
        "twitter", "discord", "todo", "task_extra")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val stockAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "stock")

    private val visibleStatusAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "visibleStatus")

    private val taskIdsAdapter: JsonAdapter<List<Long>?> = moshi.adapter(Types.newParameterizedType(
        List::class.java, Long::class.javaObjectType), emptySet(), "taskIds")

    private val taskListAdapter: JsonAdapter<List<AirdropWallTask>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AirdropWallTask::class.java),
            emptySet(), "taskList")

    private val taskExtraAdapter: JsonAdapter<List<AirdropWallTaskExtra>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            AirdropWallTaskExtra::class.java), emptySet(), "taskExtra")

    /**
     * The reflective constructor is looked up on the first fromJson call that needs defaults and
     * then cached; it is volatile so other threads see it, and a race at most repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AirdropWallGoods>? = null

    /**
     * A capacity of 38 is the exact length: 21 for the prefix, 16 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AirdropWallGoods").append(')')
    }

    override fun fromJson(reader: JsonReader): AirdropWallGoods {
        // A cleared bit marks a property read from JSON; set bits are filled with defaults
        var mask: Int = -1
        var id: Long? = null
        var name: String? = null
        var desc: String? = null
        var avatar: String? = null
        var banner: String? = null
        var stock: Long? = null
        var st: Long? = null
        var submitEt: Long? = null
        var visibleStatus: Int? = null
        var processStatus: Int? = null
        var killed: Int? = null
        var taskIds: List<Long>? = null
        var taskList: List<AirdropWallTask>? = null
        var participantCount: Long? = null
        var winnerSubmitCount: Long? = null
        var twitter: String? = null
        var discord: String? = null
        var todo: String? = null
        var taskExtra: List<AirdropWallTaskExtra>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options is skipped together with its value, so unknown fields
                    // never make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                // id clears no mask bit: an explicit JSON null throws here, while an absent id is
                // caught after the loop.
                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("id", "id", reader)
                }
                // The bit is cleared even when the value is JSON null, so an explicit null stays
                // null instead of taking the property's default.
                1 -> name = nameAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 1).inv() }
                2 -> desc = nameAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 2).inv() }
                3 -> avatar = nameAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 3).inv() }
                4 -> banner = nameAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 4).inv() }
                5 -> stock = stockAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 5).inv() }
                6 -> st = stockAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 6).inv() }
                7 -> submitEt = stockAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 7).inv() }
                8 -> visibleStatus = visibleStatusAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 8).inv() }
                9 -> processStatus = visibleStatusAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 9).inv() }
                10 -> killed = visibleStatusAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 10).inv() }
                11 -> taskIds = taskIdsAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 11).inv() }
                12 -> taskList = taskListAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 12).inv() }
                13 -> participantCount = stockAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 13).inv() }
                14 -> winnerSubmitCount = stockAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 14).inv() }
                15 -> twitter = nameAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 15).inv() }
                16 -> discord = nameAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 16).inv() }
                17 -> todo = nameAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 17).inv() }
                18 -> taskExtra = taskExtraAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 18).inv() }
            }
        }
        reader.endObject()
        // When bits 1 to 18 are all cleared, mask is -1 minus (2^19 - 2), which is -524287. This
        // means every optional key was present, so no defaults are needed and the primary
        // constructor is called directly. Any other value falls through to the reflective path.
        if (mask.toInt() == -524287) {
            return AirdropWallGoods(id ?: throw Util.missingProperty("id", "id", reader),
                name, desc, avatar, banner, stock, st, submitEt, visibleStatus, processStatus,
                killed, taskIds, taskList, participantCount, winnerSubmitCount, twitter, discord,
                todo, taskExtra)
        }

        // These parameter types must match AirdropWallGoods' default-argument constructor: the 19
        // property types in declaration order, with id as a primitive long, then the int mask and
        // the marker. A mismatch makes getDeclaredConstructor throw NoSuchMethodException.
        val constructor = constructorRef ?: AirdropWallGoods::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            List::class.java, List::class.java, Long::class.javaObjectType,
            Long::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The bits still set in mask tell the constructor which arguments to replace with
        // defaults; the trailing null fills the marker parameter.
        return constructor.newInstance(id ?: throw
            Util.missingProperty("id", "id", reader), name, desc, avatar, banner, stock, st,
            submitEt, visibleStatus, processStatus, killed, taskIds, taskList, participantCount,
            winnerSubmitCount, twitter, discord, todo, taskExtra, mask, null)
    }

    /**
     * Writes all nineteen keys under the names fromJson reads, so the output parses back. Property
     * names differ from keys in places, for example startTime goes to "st" and winnerCount to
     * "winner_submit_count". Null properties are still handed to their adapters, so whether they
     * appear depends on the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, goods: AirdropWallGoods?) {
        if (goods == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, goods.id)
        writer.name("name")
        nameAdapter.toJson(writer, goods.name)
        writer.name("desc")
        nameAdapter.toJson(writer, goods.desc)
        writer.name("avatar")
        nameAdapter.toJson(writer, goods.avatar)
        writer.name("banner")
        nameAdapter.toJson(writer, goods.banner)
        writer.name("stock")
        stockAdapter.toJson(writer, goods.stock)
        writer.name("st")
        stockAdapter.toJson(writer, goods.startTime)
        writer.name("submit_et")
        stockAdapter.toJson(writer, goods.submitEndTime)
        writer.name("visible_status")
        visibleStatusAdapter.toJson(writer, goods.visibleStatus)
        writer.name("process_status")
        visibleStatusAdapter.toJson(writer, goods.processStatus)
        writer.name("killed")
        visibleStatusAdapter.toJson(writer, goods.killed)
        writer.name("task_ids")
        taskIdsAdapter.toJson(writer, goods.taskIds)
        writer.name("task_list")
        taskListAdapter.toJson(writer, goods.taskList)
        writer.name("participant_count")
        stockAdapter.toJson(writer, goods.participantCount)
        writer.name("winner_submit_count")
        stockAdapter.toJson(writer, goods.winnerCount)
        writer.name("twitter")
        nameAdapter.toJson(writer, goods.twitter)
        writer.name("discord")
        nameAdapter.toJson(writer, goods.discord)
        writer.name("todo")
        nameAdapter.toJson(writer, goods.todo)
        writer.name("task_extra")
        taskExtraAdapter.toJson(writer, goods.taskExtra)
        writer.endObject()
    }
}
