/*
 * Converts RoomJson objects to and from JSON with Moshi, mapping short wire names such as "id",
 * "mid" and "type_info" onto RoomJson's constructor parameters. fromJson matches each incoming
 * name against a fixed options table and decodes the value with a per-type delegate adapter. Each
 * field it sees clears one bit in an Int mask. If every field was present it calls the primary
 * constructor directly. Otherwise it looks up the Kotlin defaults constructor by reflection,
 * caches it in a volatile field, and passes the mask so absent fields take RoomJson's declared
 * defaults, while toJson writes the fields back in the same order as the table.
 */
package com.solvevio.voice_live.base.bean

import com.solvevio.voice_live.base.bean.biz.VLImage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

/**
 * JSON adapter for [RoomJson]
 */
class RoomJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RoomJson>() {
    /**
     * The position of each name in this table is what selectName returns and what the when
     * branches in fromJson switch on, so inserting or reordering a name shifts every later branch
     * and its mask bit; a new name belongs at the end, with a matching branch, bit, constructor
     * parameter, newInstance argument and toJson entry.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",  // 0 roomId
        "mid",  // 1   mid
        "ct",  // 2   ct
        "ut",  // 3   ut
        "title",  // 4   title
        "cover",  // 5   cover
        "cover_night", // 6 coverNight
        "count", // 7 memberCnt
        "member", // 8 host
        "announcement", // 9 announcement
        "type", // 10 roomTypeId
        "type_info", // 11 type
        "theme", // 12 rooThemeId
        "theme_info", // 13 theme
        "member_list",  //  14 members
        "room_desc", // 15 roomDesc
        "bg_img", //16 bgImg
        "mic_mode", // 17 upMicModel
        "live_on", // 18 liveOn
        "template", // 19  template
        "cp_status", // 20 cpSwitch
        "room_subscript", // 21 mark
        "has_friend",//22 hasFriendInRoom
        "mn_game_info"//23 playingGame
    )
    /**
     * Delegates are per value type, not per field: this primitive Long adapter also decodes mid,
     * ct, ut, cover and bg_img, and since it yields null for a JSON null, each of those branches
     * turns that null into the Util.unexpectedNull exception.
     */
    private val roomIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "roomId")
    /**
     * Shared by title, announcement and room_desc; being nullable, a JSON null just yields null.
     */
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val coverNightAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "coverNight")
    /**
     * Shared by every primitive Int field: count, type, theme, mic_mode, live_on, template and
     * cp_status.
     */
    private val memberCntAdapter : JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "memberCnt")
    private val hostAdapter : JsonAdapter<MemberJson?> = moshi.adapter(MemberJson::class.java, emptySet(), "host")
    private val roomTypeAdapter : JsonAdapter<RoomType?> = moshi.adapter(RoomType::class.java, emptySet(), "type")
    private val roomThemeAdapter : JsonAdapter<RoomTheme?> = moshi.adapter(RoomTheme::class.java, emptySet(), "theme")
    /**
     * Built for the parameterized type List<MemberJson>, so each element of member_list is decoded
     * by Moshi's MemberJson adapter.
     */
    private val membersAdapter : JsonAdapter<List<MemberJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, MemberJson::class.java), emptySet(), "members")
    private val markAdapter : JsonAdapter<VLImage?> = moshi.adapter(VLImage::class.java, emptySet(), "mark")
    private val hasFriendInRoomAdapter : JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasFriendInRoom")
    private val playingGameAdapter : JsonAdapter<ZYGameInfo?> = moshi.adapter(ZYGameInfo::class.java, emptySet(), "playingGame")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RoomJson)"
    }

    @Volatile
    private var constructorRef: Constructor<RoomJson>? = null

    /**
     * Keys may arrive in any order, a duplicate key overwrites the earlier value, and unknown keys
     * are skipped, so only the mask decides which RoomJson defaults apply.
     */
    override fun fromJson(reader: JsonReader): RoomJson {
        reader.beginObject()
        // Starts with all 32 bits set; each known field clears its own bit, from 0x01 for id up to
        // 0x800000 for mn_game_info, so a bit still set at the end means that key never appeared.
        // The top 8 bits are never cleared.
        var maskByte0 = -1

        // default values
        var roomId : Long = 0
        // These locals only fill the argument list; when a key is absent its bit stays set and the
        // defaults constructor ignores the placeholder in favour of RoomJson's own default.
        var ownerId : Long = 0
        var createTime: Long = 0
        var updateTime: Long = 0
        var title: String? = null
        var cover = 0L
        var coverNight: Long? = null
        var memberCnt = 0
        var host: MemberJson? = null
        var announcement : String? = null
        var upMicModel: Int = 0
        var bgImg = 0L
        var roomTypeId: Int = 0
        var type: RoomType? = null
        var roomThemeId: Int = 0
        var theme: RoomTheme? = null
        var members: List<MemberJson>? = null
        var roomSynopsis: String? = null
        var liveOn: Int = 0
        var template: Int = 0
        var cpSwitch: Int = 0
        var mark : VLImage? = null
        var hasFriendInRoom: Boolean? = null
        var playingGame: ZYGameInfo? = null



        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for a name not in
            // the table.
            when (reader.selectName(options)) {
                0 -> {
                    // A present key clears its bit even when its value equals the placeholder,
                    // e.g. "id":0 clears 0x01 and the constructor receives 0 rather than a
                    // default.
                    roomId = roomIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "id", reader)
                    maskByte0 = maskByte0 and 0x01.inv()
                }

                1 -> {
                    ownerId = roomIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid", reader)
                    maskByte0 = maskByte0 and 0x02.inv()
                }

                2 -> {
                    createTime =  roomIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ct", "ct", reader)
                    maskByte0 = maskByte0 and 0x04.inv()
                }

                3 -> {
                    updateTime = roomIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ut", "ut", reader)
                    maskByte0 = maskByte0 and 0x08.inv()
                }

                4 -> {
                    // A JSON null for a nullable field still counts as present: title becomes null
                    // and 0x10 is cleared, so RoomJson's default for title is not used.
                    title = titleAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x10.inv()
                }
                5 -> {
                    cover = roomIdAdapter.fromJson(reader) ?: throw  Util.unexpectedNull("cover", "cover", reader)
                    maskByte0 = maskByte0 and 0x20.inv()
                }
                6 -> {
                    coverNight = coverNightAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x40.inv()
                }
                7 -> {
                    memberCnt = memberCntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberCnt", "count", reader)
                    maskByte0 = maskByte0 and 0x80.inv()
                }
                8 -> {
                    host = hostAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x100.inv()
                }
                9 -> {
                    announcement = titleAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x200.inv()
                }
                10 -> {
                    roomTypeId =  memberCntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomTypeId", "type", reader)
                    maskByte0 = maskByte0 and 0x400.inv()
                }
                11 -> {
                    type = roomTypeAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x800.inv()
                }
                12 -> {
                    roomThemeId = memberCntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rooThemeId","theme", reader)
                    maskByte0 = maskByte0 and 0x1000.inv()
                }
                13 -> {
                    theme = roomThemeAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x2000.inv()
                }
                14 -> {
                    members = membersAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x4000.inv()
                }
                15 -> {
                    roomSynopsis = titleAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x8000.inv()
                }
                16 -> {
                    bgImg = roomIdAdapter.fromJson(reader) ?: throw  Util.unexpectedNull("bgImg", "bg_img", reader)
                    maskByte0 = maskByte0 and 0x10000.inv()
                }
                17 -> {
                    upMicModel = memberCntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upMicModel", "mic_mode", reader)
                    maskByte0 = maskByte0 and 0x20000.inv()
                }
                18 -> {
                    liveOn = memberCntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liveOn", "live_on", reader)
                    maskByte0 = maskByte0 and 0x40000.inv()
                }
                19 -> {
                    template = memberCntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("template", "template", reader)
                    maskByte0 = maskByte0 and 0x80000.inv()
                }
                20 -> {
                    cpSwitch = memberCntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpSwitch", "cp_status", reader)
                    maskByte0 = maskByte0 and 0x100000.inv()
                }
                21 -> {
                    mark = markAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x200000.inv()
                }
                22 -> {
                    hasFriendInRoom = hasFriendInRoomAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x400000.inv()
                }
                23 -> {
                    playingGame = playingGameAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x800000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName has consumed the unknown key, so skipValue discards its whole
                    // value, nested objects or arrays included, leaving the reader on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals 0xFF000000 only when all 24 low bits were cleared, i.e. every known key appeared.
        // Example: an object with only "id" and "title" leaves -1 and ~0x01 and ~0x10 =
        // 0xFFFFFFEE, which fails this test and takes the reflective path.
        if (maskByte0 == 0xFF000000.toInt()){
            // Named arguments map the local names onto RoomJson's parameters, e.g. ownerId to mid,
            // announcement to notice and roomSynopsis to roomDesc.
            return RoomJson(roomId = roomId, mid = ownerId,
                        ct = createTime , ut = updateTime,
                        title = title, cover = cover, coverNight = coverNight, memberCnt = memberCnt, host = host, notice = announcement,
                        roomTypeId = roomTypeId, type = type, rooThemeId = roomThemeId, theme = theme, members = members?.toMutableList(),
                        roomDesc = roomSynopsis, bgImg = bgImg, upMicModel = upMicModel, liveOn = liveOn,
                        template = template, cpSwitch = cpSwitch, mark = mark, hasFriendInRoom = hasFriendInRoom,
                        playingGame = playingGame
            )
        } else {
            // The volatile field is read once into a local so the null check and the call use the
            // same value.
            val localConstructor = this.constructorRef
            return if (localConstructor == null) {
                // Types must list RoomJson's constructor parameters in declaration order, with
                // exact primitive versus boxed types (java.lang.Long.TYPE for Long,
                // Long::class.javaObjectType for Long?), then the Int mask and
                // DefaultConstructorMarker that Kotlin appends for default arguments; any mismatch
                // makes getDeclaredConstructor throw NoSuchMethodException.
                val constructor = RoomJson::class.java.getDeclaredConstructor(
                    java.lang.Long.TYPE,  // roomId
                    java.lang.Long.TYPE,  // ownerId
                    java.lang.Long.TYPE,  // createTime
                    java.lang.Long.TYPE,  // updateTime
                    String::class.java, // title
                    java.lang.Long.TYPE, // cover
                    Long::class.javaObjectType,// cover night
                    Integer.TYPE, //memberCnt
                    MemberJson::class.java, // host
                    String::class.java, // announcement
                    Integer.TYPE, // room type id
                    RoomType::class.java, // room type
                    Integer.TYPE, // room theme id
                    RoomTheme::class.java, // room theme
                    List::class.java, // members
                    String::class.java, // roomSynopsis
                    java.lang.Long.TYPE, // bgImg
                    Integer.TYPE, // upMicModel
                    Integer.TYPE, // liveOn
                    Integer.TYPE, // template
                    Integer.TYPE, // cpSwitch
                    VLImage::class.java,// mark
                    Boolean::class.javaObjectType, // hasFriend
                    ZYGameInfo::class.java,
                    Integer.TYPE, // maskbyte0
                    DefaultConstructorMarker::class.java
                ).also {
                    this.constructorRef = it
                }
                // Arguments follow the type order above; the trailing null fills the
                // DefaultConstructorMarker slot, and each bit set in maskByte0 makes the
                // constructor replace that position with its default.
                constructor.newInstance(roomId, ownerId, createTime,updateTime,
                    title, cover, coverNight, memberCnt, host, announcement, roomTypeId,
                    type, roomThemeId, theme, members, roomSynopsis, bgImg,
                    upMicModel, liveOn, template, cpSwitch, mark, hasFriendInRoom, playingGame,
                    maskByte0, null,)
            } else {
                // Same call through the cached constructor; this argument list must stay identical
                // to the one above.
                localConstructor.newInstance(roomId, ownerId, createTime,updateTime,
                    title, cover, coverNight, memberCnt, host, announcement, roomTypeId,
                    type, roomThemeId, theme, members, roomSynopsis, bgImg,
                    upMicModel, liveOn, template, cpSwitch, mark, hasFriendInRoom,
                    playingGame, maskByte0, null
                )
            }

        }

    }

    /**
     * Writes each field under the same wire name fromJson reads, in options-table order and with
     * the same shared delegates; nullable fields are handed to their adapters as null.
     */
    override fun toJson(writer: JsonWriter, value_: RoomJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        roomIdAdapter.toJson(writer, value_.roomId)
        writer.name("mid")
        roomIdAdapter.toJson(writer, value_.mid)
        writer.name("ct")
        roomIdAdapter.toJson(writer, value_.ct)
        writer.name("ut")
        roomIdAdapter.toJson(writer, value_.ut)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("cover")
        roomIdAdapter.toJson(writer, value_.cover)
        writer.name("cover_night")
        coverNightAdapter.toJson(writer, value_.coverNight)
        writer.name("count")
        memberCntAdapter.toJson(writer, value_.memberCnt)
        writer.name("member")
        hostAdapter.toJson(writer, value_.host)
        writer.name("announcement")
        titleAdapter.toJson(writer, value_.notice)
        writer.name("type")
        memberCntAdapter.toJson(writer, value_.roomTypeId)
        writer.name("type_info")
        roomTypeAdapter.toJson(writer, value_.type)
        writer.name("theme")
        memberCntAdapter.toJson(writer, value_.rooThemeId)
        writer.name("theme_info")
        roomThemeAdapter.toJson(writer, value_.theme)
        writer.name("member_list")
        membersAdapter.toJson(writer, value_.members)
        writer.name("room_desc")
        titleAdapter.toJson(writer, value_.roomDesc)
        writer.name("bg_img")
        roomIdAdapter.toJson(writer, value_.bgImg)
        writer.name("mic_mode")
        memberCntAdapter.toJson(writer, value_.upMicModel)
        writer.name("live_on")
        memberCntAdapter.toJson(writer, value_.liveOn)
        writer.name("template")
        memberCntAdapter.toJson(writer, value_.template)
        writer.name("cp_status")
        memberCntAdapter.toJson(writer, value_.cpSwitch)
        writer.name("room_subscript")
        markAdapter.toJson(writer, value_.mark)
        writer.name("has_friend")
        hasFriendInRoomAdapter.toJson(writer, value_.hasFriendInRoom)
        writer.name("mn_game_info")
        playingGameAdapter.toJson(writer, value_.playingGame)
        writer.endObject()
    }
}
