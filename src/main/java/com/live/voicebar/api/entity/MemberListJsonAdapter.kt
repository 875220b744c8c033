/*
 * Reads and writes a MemberList as a JSON object whose only key is "list", and hands the list
 * itself to a Moshi adapter for List<Member> that is obtained once in the constructor. fromJson
 * records in mask0 whether "list" appeared. If it did, the primary constructor is called; if not,
 * a cached reflective constructor applies the class's own default for that property. toJson always
 * writes the "list" key.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemberListJsonAdapter(moshi: Moshi) : JsonAdapter<MemberList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val memberListAdapter: JsonAdapter<List<Member>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Member::class.java),
      emptySet(), "memberList")

  @Volatile
  private var constructorRef: Constructor<MemberList>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MemberList").append(')') }

  override fun fromJson(reader: JsonReader): MemberList {
    var memberList: List<Member>? = null
    // Starts with every bit set. Bit 0 is cleared when "list" is read, so a set bit 0 after the
    // loop means the key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          memberList = memberListAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 1.inv()) {
      MemberList(
        memberList = memberList
      )
    } else {
      // The constructor is looked up once and kept in constructorRef. It is the Kotlin defaults
      // constructor: the values come first, then the Int mask whose set bits select default
      // values, then a marker argument that is passed as null.
      val localConstructor: Constructor<MemberList> = this.constructorRef ?:
          MemberList::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          memberList,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MemberList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    memberListAdapter.toJson(writer, value_.memberList)
    writer.endObject()
  }
}
