package com.live.voicebar.api.entity

import com.squareup.moshi.JsonReader
import unnamed.JsonWriter
import unnamed.Types
import com.squareup.moshi.d
import com.squareup.moshi.h
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatMatchIntroduceInfoJsonAdapter(
    moshi: h,
) : d<ChatMatchIntroduceInfo>() {
    private val options: JsonReader.a = JsonReader.a.a("member_info", "taginfo", "prompt",
        "block", "msg_info")
    private val memberAdapter: d<Member?> = moshi.f(Member::class.java, emptySet(), "member")
    private val tagsAdapter: d<MutableList<MemberTag>?> = moshi.f(Types.j(MutableList::class.java,
        MemberTag::class.java), emptySet(), "tags")
    private val topicListAdapter: d<MutableList<String>?> = moshi.f(Types.j(MutableList::class.java,
        String::class.java), emptySet(), "topicList")
    private val blockStatusAdapter: d<Int?> = moshi.f(Int::class.javaObjectType, emptySet(),
        "blockStatus")
    private val sparkJsonAdapter: d<RelateSparkJson?> = moshi.f(RelateSparkJson::class.java,
        emptySet(), "sparkJson")
    @Volatile
    private var constructorRef: Constructor<ChatMatchIntroduceInfo>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ChatMatchIntroduceInfo").append(')')
    }

    override fun b(reader: JsonReader): ChatMatchIntroduceInfo {
        var member: Member? = null
        var tags: MutableList<MemberTag>? = null
        var topicList: MutableList<String>? = null
        var blockStatus: Int? = null
        var sparkJson: RelateSparkJson? = null
        // Bits 0 to 4 follow the order of the option names: member_info, taginfo, prompt, block,
        // msg_info.
        var mask: Int = 0.inv()
        reader.b()
        while (reader.i()) {
            // The index returned here is the position in options, so reordering those names
            // without updating the branches sends values to the wrong fields.
            when (reader.X(options)) {
                -1 -> {
                    // 未知字段，跳过名字和值
                    reader.e0()
                    reader.i0()
                }
                0 -> {
                    member = memberAdapter.b(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    tags = tagsAdapter.b(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    topicList = topicListAdapter.b(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    blockStatus = blockStatusAdapter.b(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    sparkJson = sparkJsonAdapter.b(reader)
                    mask = mask and 16.inv()
                }
            }
        }
        reader.d()
        // 有字段未出现时，走带默认值掩码的合成构造函数
        return if (mask != -32) {
            // Parameter types must match the primary constructor in order, followed by the Int
            // mask and the marker, or the lookup throws.
            val localConstructor: Constructor<ChatMatchIntroduceInfo> = constructorRef
                ?: ChatMatchIntroduceInfo::class.java.getDeclaredConstructor(Member::class.java,
                    MutableList::class.java, MutableList::class.java, Int::class.javaObjectType,
                    RelateSparkJson::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                constructorRef = this
            }
            // An absent taginfo or prompt falls back to a new empty list and an absent block to 0,
            // whereas an explicit JSON null stays null.
            localConstructor.newInstance(member, tags, topicList, blockStatus, sparkJson, mask,
                null)
        } else {
            ChatMatchIntroduceInfo(member, tags, topicList, blockStatus, sparkJson)
        }
    }

    /**
     * Every field is written, including nulls, in the same key order used for reading.
     */
    override fun j(writer: JsonWriter, info: ChatMatchIntroduceInfo?) {
        if (info == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.b()
        writer.o("member_info")
        memberAdapter.j(writer, info.member)
        writer.o("taginfo")
        tagsAdapter.j(writer, info.tags)
        writer.o("prompt")
        topicListAdapter.j(writer, info.topicList)
        writer.o("block")
        blockStatusAdapter.j(writer, info.blockStatus)
        writer.o("msg_info")
        sparkJsonAdapter.j(writer, info.sparkJson)
        writer.g()
    }
}
