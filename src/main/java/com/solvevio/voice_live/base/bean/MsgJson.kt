/*
 * Wraps one room message. parse takes the top-level JSON object, rejects it unless it has a
 * positive room id, and keeps the content object along with type, time, note and any attached
 * message. Most accessors read from content on demand. The member getters and the two CachedJson
 * accessors parse once and keep the result in private fields. ext is an in-memory map for extra
 * values, and parse does not fill it.
 */
package com.solvevio.voice_live.base.bean

import com.solvevio.voice_live.base.bean.helper.CachedJson
import org.json.JSONObject
import unnamed.JsonUtils
import unnamed.MsgKeys

class MsgJson(
        val roomId: Long,
        val type: Int,
        val time: Long,
        val content: JSONObject? = null,
        val note: String? = null,
        val attachedMsg: JSONObject? = null
) {
    val announcement: String? get() = content?.optString("announcement")
    val cachedJson: CachedJson?
        get() {
            // The cache only holds once a value exists; with null content this check runs again on
            // every read and returns null each time.
            if (_cachedJson == null) {
                _cachedJson = if (content == null) null else CachedJson(content)
            }
            return _cachedJson
        }
    val ext: HashMap<String, Any> by lazy { hashMapOf() }
    /**
     * This is not cached: every read parses content again, and any exception from parsing becomes
     * null.
     */
    val gameInfo: ZYGameInfo?
        get() = kotlin.runCatching { content?.let { JsonUtils.parse(it, ZYGameInfo::class.java) } }.getOrNull()

    private var _cachedJson: CachedJson? = null
    private var cachedContentJson: CachedJson? = null
    private var member: MemberJson? = null
    private var opMember: MemberJson? = null
    private var targetMember: MemberJson? = null

    val memberName get() = getMember()?.name
    /**
     * Null content and a missing key both give 0 here; count likewise falls back to -1.
     */
    val pos get() = content?.optInt("pos", 0) ?: 0
    val memberId get() = getMember()?.id ?: 0L
    val count get() = content?.optInt("count", -1) ?: -1
    val subType get() = content?.optInt(MsgKeys.subTypeKey, 0) ?: 0
    val subText get() = content?.let { JsonUtils.getString(it, MsgKeys.subTypeKey) }
    val targetMemberName get() = getTargetMember()?.name
    val msgText get() = content?.let { JsonUtils.getString(it, "msg") }

    @Suppress("UNCHECKED_CAST")
    fun <T> getExtValue(key: String): T? {
        return runCatching { ext[key] as? T }.getOrNull()
    }

    /**
     * Returns null when the key is absent; a stored value that is not a Boolean throws
     * ClassCastException here.
     */
    fun getExtBoolean(key: String): Boolean? {
        return ext[key] as Boolean?
    }

    /**
     * Reads a nested object from content, not from ext, even though it sits among the ext
     * accessors.
     */
    fun <T> getExtObject(key: String, clazz: Class<T>): T? {
        return JsonUtils.parse(content?.optJSONObject(key), clazz)
    }

    fun putExt(key: String, value: Any) {
        ext[key] = value
    }

    fun putExtBoolean(key: String, value: Boolean) {
        ext[key] = value
    }

    fun getMember(): MemberJson? {
        // A null parse result is not remembered, so a message with no member object is parsed
        // again on each call; getOpMember and getTargetMember behave the same way.
        if (member == null) {
            member = JsonUtils.parse(content?.optJSONObject("member"), MemberJson::class.java)
        }
        return member
    }

    fun getOpMember(): MemberJson? {
        if (opMember == null) {
            opMember = JsonUtils.parse(content?.optJSONObject("op_member"), MemberJson::class.java)
        }
        return opMember
    }

    fun getCachedContentJson(): CachedJson? {
        if (cachedContentJson == null) {
            // optString gives an empty string for a missing key, and the takeIf filter turns that
            // into null.
            cachedContentJson = content?.optString("content").takeIf { !it.isNullOrEmpty() }?.let(::CachedJson)
        }
        return cachedContentJson
    }

    fun getTargetMember(): MemberJson? {
        if (targetMember == null) {
            targetMember = JsonUtils.parse(content?.optJSONObject("target_member"), MemberJson::class.java)
        }
        return targetMember
    }

    companion object {

        fun parse(jsonObject: JSONObject): MsgJson? {
            val roomId = jsonObject.optLong(MsgKeys.roomIdKey, -1L)
            // A zero, negative or missing room id drops the message, while type and time only fall
            // back to -1.
            if (roomId <= 0) return null

            val type = jsonObject.optInt(MsgKeys.typeKey, -1)
            val time = jsonObject.optLong("s_t", -1L)
            val content = jsonObject.optJSONObject(MsgKeys.contentKey)
            // optString returns an empty string when the key is missing, so a note built here is
            // not null.
            val note = jsonObject.optString(MsgKeys.noteKey)
            val attachedMsg = jsonObject.optJSONObject(MsgKeys.attachedMsgKey)
            return MsgJson(roomId, type, time, content, note, attachedMsg)
        }

    }
}
