/*
 * Converts RoomDetailJson to and from a JSON object with Moshi, mapping snake_case keys to the
 * class's properties. fromJson reads the object once and matches each key against the options
 * table by index. It stores each value in a local and clears one bit of mask0 for each constructor
 * parameter read. When all sixteen were read it calls the constructor directly; otherwise it looks
 * up, caches in constructorRef and invokes Kotlin's synthetic default-argument constructor, so
 * unread parameters get their declared defaults. pendingUiMsg is not a constructor parameter and
 * is assigned afterwards, and toJson writes all seventeen keys back in options order.
 */
package com.solvevio.voice_live.base.bean

import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.solvevio.voice_live.base.bean.biz.VLGameEntrInfo
import com.solvevio.voice_live.base.bean.biz.VLGroupChatJson
import com.solvevio.voice_live.base.bean.biz.VLQueueJson
import com.solvevio.voice_live.base.bean.biz.VLRewardTaskInfo
import com.solvevio.voice_live.base.bean.biz.VoteDetail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import org.json.JSONObject
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RoomDetailJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RoomDetailJson>() {
    @Volatile
    private var constructorRef: Constructor<RoomDetailJson>? = null

    /**
     * Key order matters: selectName returns the position of the matched key, and each position is
     * both the fromJson branch of the same number and, for the first sixteen keys, the bit 1 shl
     * position in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "session",
            "members",
            "announcements",
            "self_is_speak_disable",
            "agora_token",
            "mic_room_info",
            "self_member",
            "vote_detail",
            "cp_info",
            "group_chat_info",
            "create_rank_result_time",
            "queuing_enable",
            "queuing_info",
            "new_user_task_info",
            "is_open_gameplay",
            "gameplay_info",
            "effect_message_list")

    /**
     * Reads the value under "session"; fromJson rejects a JSON null here rather than storing it.
     */
    private val roomJsonAdapter: JsonAdapter<RoomJson> = moshi.adapter(RoomJson::class.java,
            emptySet(), "roomInfo")

    private val memberListAdapter: JsonAdapter<List<MemberJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MemberJson::class.java),
            emptySet(), "members")

    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "announcements")

    /**
     * Shared by the self_is_speak_disable and queuing_enable keys, though its name argument
     * mentions only the first.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "selfIsSpeakDisable")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isGiftGameEnable")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "token")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "rankListRestS")

    /**
     * Reads effect_message_list into pendingUiMsg, the one property set outside the constructor.
     */
    private val jsonObjectListAdapter: JsonAdapter<List<JSONObject>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, JSONObject::class.java),
            emptySet(), "pendingUiMsg")

    private val roomMicAdapter: JsonAdapter<RoomMic> = moshi.adapter(RoomMic::class.java,
            emptySet(), "micInfo")

    /**
     * Like the other nullable-typed adapters below, a null result from this one is stored as is
     * rather than rejected.
     */
    private val memberJsonAdapter: JsonAdapter<MemberJson?> = moshi.adapter(MemberJson::class.java,
            emptySet(), "selfMember")

    private val voteDetailAdapter: JsonAdapter<VoteDetail?> = moshi.adapter(VoteDetail::class.java,
            emptySet(), "voteInfo")

    private val vlCpJsonAdapter: JsonAdapter<VLCpJson?> = moshi.adapter(VLCpJson::class.java,
            emptySet(), "cpInfo")

    private val vlGroupChatJsonAdapter: JsonAdapter<VLGroupChatJson?> = moshi.adapter(VLGroupChatJson::class.java,
            emptySet(), "groupChatInfo")

    private val vlQueueJsonAdapter: JsonAdapter<VLQueueJson?> = moshi.adapter(VLQueueJson::class.java,
            emptySet(), "queueInfo")

    private val vlRewardTaskInfoAdapter: JsonAdapter<VLRewardTaskInfo?> = moshi.adapter(VLRewardTaskInfo::class.java,
            emptySet(), "rewardTaskInfo")

    private val vlGameEntrInfoAdapter: JsonAdapter<VLGameEntrInfo?> = moshi.adapter(VLGameEntrInfo::class.java,
            emptySet(), "gameEntrInfo")

    override fun toString(): String = "GeneratedJsonAdapter(RoomDetailJson)"

    /**
     * Keys may arrive in any order, a repeated key overwrites the earlier value, and unknown keys
     * are skipped. Throws when session, self_is_speak_disable, mic_room_info,
     * create_rank_result_time, queuing_enable or is_open_gameplay holds JSON null.
     */
    override fun fromJson(reader: JsonReader): RoomDetailJson {
        var roomInfo: RoomJson? = null
        var members: List<MemberJson>? = null
        var announcements: List<String>? = null
        // These starting values reach the reflective constructor only when their key is absent,
        // and then the set mask bit makes that constructor use its own default instead.
        var selfIsSpeakDisable: Int? = 0
        var agoraToken: String? = null
        var micInfo: RoomMic? = null
        var selfMember: MemberJson? = null
        var voteDetail: VoteDetail? = null
        var cpInfo: VLCpJson? = null
        var groupChatInfo: VLGroupChatJson? = null
        var rankListRestS: Long? = 0
        var queueEnable: Int? = 0
        var queueInfo: VLQueueJson? = null
        var rewardTaskInfo: VLRewardTaskInfo? = null
        var isGiftGameEnable: Boolean? = false
        var gameEntrInfo: VLGameEntrInfo? = null
        var pendingUiMsg: List<JSONObject>? = null
        // Records whether effect_message_list appeared at all, because a null pendingUiMsg alone
        // cannot tell an absent key from an explicit JSON null.
        var pendingUiMsgSet = false

        // Starts with all bits set; clearing bit n records that constructor parameter n was read,
        // so a bit still set later means the constructor default applies.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here instead of clearing the bit, so a present session
                    // key always yields a non-null roomInfo.
                    roomInfo = roomJsonAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("roomInfo", "session", reader)
                    mask0 = mask0 and 1.inv()
                }
                // Nullable keys clear their bit even when the value is JSON null, so an explicit
                // null replaces the constructor default with null.
                1 -> members = memberListAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 2.inv() }
                2 -> announcements = stringListAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 4.inv() }
                3 -> {
                    selfIsSpeakDisable = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("selfIsSpeakDisable", "self_is_speak_disable", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> agoraToken = stringAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 0x10.inv() }
                5 -> {
                    micInfo = roomMicAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("micInfo", "mic_room_info", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> selfMember = memberJsonAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 0x40.inv() }
                7 -> voteDetail = voteDetailAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 0x80.inv() }
                8 -> cpInfo = vlCpJsonAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 0x100.inv() }
                9 -> groupChatInfo = vlGroupChatJsonAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 0x200.inv() }
                10 -> {
                    rankListRestS = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("rankListRestS", "create_rank_result_time", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    queueEnable = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("queueEnable", "queuing_enable", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> queueInfo = vlQueueJsonAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 0x1000.inv() }
                13 -> rewardTaskInfo = vlRewardTaskInfoAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 0x2000.inv() }
                14 -> {
                    isGiftGameEnable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isGiftGameEnable", "is_open_gameplay", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> gameEntrInfo = vlGameEntrInfoAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 0x8000.inv() }
                16 -> {
                    // No mask bit: this value is applied after construction.
                    pendingUiMsg = jsonObjectListAdapter.fromJson(reader)
                    pendingUiMsgSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Together with skipName, drops the unmatched key and its whole value,
                    // including nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 所有构造参数都已读到时直接调用构造函数; pendingUiMsg 不在掩码内
        if (mask0 == 0xFFFF0000.toInt()) {
            // Reached only when bits 0 to 15 are all cleared: -1 with those sixteen bits removed
            // is 0xFFFF0000, so a single missing key such as members sends decoding to the
            // reflective branch. Here the lists are copied into new mutable lists.
            val result = RoomDetailJson(
                roomInfo = roomInfo as RoomJson,
                members = members?.toMutableList(),
                announcements = announcements?.toMutableList(),
                selfIsSpeakDisable = selfIsSpeakDisable!!,
                token = agoraToken,
                micInfo = micInfo as RoomMic,
                selfMember = selfMember,
                voteInfo = voteDetail,
                cpInfo = cpInfo,
                groupChatInfo = groupChatInfo,
                rankListRestS = rankListRestS!!,
                queueEnable = queueEnable!!,
                queueInfo = queueInfo,
                rewardTaskInfo = rewardTaskInfo,
                isGiftGameEnable = isGiftGameEnable!!,
                gameEntrInfo = gameEntrInfo
            )
            // Skipped when effect_message_list was absent, so the property keeps the value
            // RoomDetailJson gives it on construction.
            if (pendingUiMsgSet) {
                result.pendingUiMsg = pendingUiMsg
            }
            return result
        } else {
            // The parameter types must match the synthetic constructor exactly: the sixteen
            // declared parameters, then an Int mask and the marker, with primitive classes for the
            // Int, Long and Boolean parameters.
            val localConstructor: Constructor<RoomDetailJson> = this.constructorRef
                ?: RoomDetailJson::class.java.getDeclaredConstructor(
                        RoomJson::class.java,
                        List::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        RoomMic::class.java,
                        MemberJson::class.java,
                        VoteDetail::class.java,
                        VLCpJson::class.java,
                        VLGroupChatJson::class.java,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        VLQueueJson::class.java,
                        VLRewardTaskInfo::class.java,
                        Boolean::class.javaPrimitiveType,
                        VLGameEntrInfo::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Example: a body holding only session and mic_room_info clears bits 0 and 5, leaving
            // mask0 at 0xFFFFFFDE, so every other parameter takes its declared default; the
            // trailing null fills the marker slot.
            val instance = localConstructor.newInstance(
                    roomInfo,
                    members,
                    announcements,
                    selfIsSpeakDisable,
                    agoraToken,
                    micInfo,
                    selfMember,
                    voteDetail,
                    cpInfo,
                    groupChatInfo,
                    rankListRestS,
                    queueEnable,
                    queueInfo,
                    rewardTaskInfo,
                    isGiftGameEnable,
                    gameEntrInfo,
                    mask0,
                    null
            )
            // Same post-construction step as in the direct branch.
            if (pendingUiMsgSet) {
                instance.pendingUiMsg = pendingUiMsg
            }
            return instance
        }
    }

    /**
     * Writes every key in options order, including those whose value is null; a null
     * RoomDetailJson throws, so callers that need to write null must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RoomDetailJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session")
        roomJsonAdapter.toJson(writer, value.roomInfo)
        writer.name("members")
        memberListAdapter.toJson(writer, value.members)
        writer.name("announcements")
        stringListAdapter.toJson(writer, value.announcements)
        writer.name("self_is_speak_disable")
        intAdapter.toJson(writer, value.selfIsSpeakDisable)
        writer.name("agora_token")
        stringAdapter.toJson(writer, value.token)
        writer.name("mic_room_info")
        roomMicAdapter.toJson(writer, value.micInfo)
        writer.name("self_member")
        memberJsonAdapter.toJson(writer, value.selfMember)
        writer.name("vote_detail")
        voteDetailAdapter.toJson(writer, value.voteInfo)
        writer.name("cp_info")
        vlCpJsonAdapter.toJson(writer, value.cpInfo)
        writer.name("group_chat_info")
        vlGroupChatJsonAdapter.toJson(writer, value.groupChatInfo)
        writer.name("create_rank_result_time")
        longAdapter.toJson(writer, value.rankListRestS)
        writer.name("queuing_enable")
        intAdapter.toJson(writer, value.queueEnable)
        writer.name("queuing_info")
        vlQueueJsonAdapter.toJson(writer, value.queueInfo)
        writer.name("new_user_task_info")
        vlRewardTaskInfoAdapter.toJson(writer, value.rewardTaskInfo)
        writer.name("is_open_gameplay")
        booleanAdapter.toJson(writer, value.isGiftGameEnable)
        writer.name("gameplay_info")
        vlGameEntrInfoAdapter.toJson(writer, value.gameEntrInfo)
        writer.name("effect_message_list")
        jsonObjectListAdapter.toJson(writer, value.pendingUiMsg)
        writer.endObject()
    }
}
