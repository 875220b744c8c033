/*
 * Maps MemberWrapper to and from a JSON object with the single key "member_info", and hands the
 * value to a Moshi adapter for Member. The property has no default, so fromJson needs no presence
 * mask and no reflective constructor. A missing key leaves member null, and the primary
 * constructor is called directly.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<MemberWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("member_info")

  private val memberAdapter: JsonAdapter<Member?> = moshi.adapter(Member::class.java, emptySet(),
      "member")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MemberWrapper").append(')') }

  override fun fromJson(reader: JsonReader): MemberWrapper {
    var member: Member? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> member = memberAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MemberWrapper(
      member = member
    )
  }

  override fun toJson(writer: JsonWriter, value_: MemberWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("member_info")
    // member_info is written even when member is null, and that null is passed on to
    // memberAdapter.
    memberAdapter.toJson(writer, value_.member)
    writer.endObject()
  }
}
