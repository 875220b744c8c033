/*
 * Converts ChatMatchIntroduceInfo to and from a JSON object with the keys member_info, taginfo,
 * prompt, block and msg_info. Each key is handled by its own Moshi adapter, built once per adapter
 * instance. fromJson tracks which keys appeared in a bit mask, one bit per key in that order. It
 * uses the plain constructor when all five keys appeared and the default-argument constructor
 * otherwise, so absent keys take the class's defaults. toJson writes the five keys in the same
 * order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatMatchIntroduceInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatMatchIntroduceInfo>() {
    /**
     * Option indexes 0 to 4 line up with the when branches and with mask bits 1, 2, 4, 8 and 16.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("member_info", "taginfo", "prompt",
        "block", "msg_info")
    private val memberAdapter: JsonAdapter<Member?> = moshi.adapter(Member::class.java, emptySet(), "member")
    /**
     * The list types are built with Types.newParameterizedType so that Moshi knows the element
     * type, which a plain erased Class cannot carry.
     */
    private val tagsAdapter: JsonAdapter<MutableList<MemberTag>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        MemberTag::class.java), emptySet(), "tags")
    private val topicListAdapter: JsonAdapter<MutableList<String>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        String::class.java), emptySet(), "topicList")
    /**
     * Uses the boxed Integer type so the adapter can hold a null block value.
     */
    private val blockStatusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "blockStatus")
    private val sparkJsonAdapter: JsonAdapter<RelateSparkJson?> = moshi.adapter(RelateSparkJson::class.java,
        emptySet(), "sparkJson")
    /**
     * The default-argument constructor is resolved by reflection on first need and cached. The
     * field is volatile so the cached reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<ChatMatchIntroduceInfo>? = null

    /**
     * Capacity 44 is the length of "GeneratedJsonAdapter(ChatMatchIntroduceInfo)": 21 + 22 + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ChatMatchIntroduceInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ChatMatchIntroduceInfo {
        var member: Member? = null
        var tags: MutableList<MemberTag>? = null
        var topicList: MutableList<String>? = null
        var blockStatus: Int? = null
        var sparkJson: RelateSparkJson? = null
        // Starts as -1 with every bit set, and each key read clears its bit. When all five keys
        // are present only the low five bits are clear, which gives -32.
        var mask: Int = 0.inv()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // 未知字段，跳过名字和值
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    member = memberAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // A repeated key overwrites the earlier value; its bit is simply cleared
                    // again.
                    tags = tagsAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    topicList = topicListAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    blockStatus = blockStatusAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    sparkJson = sparkJsonAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
            }
        }
        reader.endObject()
        // 有字段未出现时，走带默认值掩码的合成构造函数
        return if (mask != -32) {
            val localConstructor: Constructor<ChatMatchIntroduceInfo> = constructorRef
                ?: ChatMatchIntroduceInfo::class.java.getDeclaredConstructor(Member::class.java,
                    MutableList::class.java, MutableList::class.java, Int::class.javaObjectType,
                    RelateSparkJson::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                constructorRef = this
            }
            // Passes the locals in declaration order, then the mask, then null for the marker
            // parameter. Parameters whose bits are set get their defaults, so their unread null
            // locals are ignored.
            localConstructor.newInstance(member, tags, topicList, blockStatus, sparkJson, mask,
                null)
        } else {
            // Every key was present, so each value comes directly from the parsed JSON.
            ChatMatchIntroduceInfo(member, tags, topicList, blockStatus, sparkJson)
        }
    }

    override fun toJson(writer: JsonWriter, info: ChatMatchIntroduceInfo?) {
        // A null object is rejected here; callers that need null output must wrap this adapter
        // with nullSafe().
        if (info == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Each of the five names is written in fixed order, and its value goes to the matching
        // field adapter.
        writer.name("member_info")
        memberAdapter.toJson(writer, info.member)
        writer.name("taginfo")
        tagsAdapter.toJson(writer, info.tags)
        writer.name("prompt")
        topicListAdapter.toJson(writer, info.topicList)
        writer.name("block")
        blockStatusAdapter.toJson(writer, info.blockStatus)
        writer.name("msg_info")
        sparkJsonAdapter.toJson(writer, info.sparkJson)
        writer.endObject()
    }
}
