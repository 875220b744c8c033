/*
 * Converts VLQueueJson to and from a JSON object with the keys members and call_num, and skips
 * unknown keys. fromJson records in a bit mask which keys it saw. If any key is missing, it builds
 * the object through the Kotlin defaults constructor, so the class's own defaults fill the gap.
 * That constructor is looked up by reflection once and then cached.
 */
package com.solvevio.voice_live.base.bean.biz

import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class VLQueueJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VLQueueJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("members", "call_num")

  private val membersAdapter: JsonAdapter<MutableList<MemberJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MemberJson::class.java),
      emptySet(), "members")

  private val callCntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "callCnt")

  @Volatile
  private var constructorRef: Constructor<VLQueueJson>? = null

  override fun fromJson(reader: JsonReader): VLQueueJson? {
    var result: VLQueueJson? = null
    reader.beginObject()

    var _members: MutableList<MemberJson>? = null
    var _callCnt: Int? = 0

    // Each set bit means use the parameter default: bit 0 is members and bit 1 is callCnt. Reading
    // a key clears its bit.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is accepted here because members is nullable.
        0 -> { _members = membersAdapter.fromJson(reader)
            mask0 = mask0 and 1.inv() }
        1 -> {
            _callCnt = callCntAdapter.fromJson(reader)
            // An explicit JSON null for call_num fails, because callCnt is a non-null Int.
            if (_callCnt == null) {
                throw Util.unexpectedNull("callCnt",
                "call_num", reader)
            }

            mask0 = mask0 and 2.inv()
        }
        -1 -> { reader.skipName()
            reader.skipValue() }
      }
    }
    reader.endObject()
    // All fields present: use the primary constructor, otherwise the defaults constructor with the mask
    if (mask0 == -4) {
      result = VLQueueJson(
          members = _members,
          callCnt = _callCnt ?: throw Util.unexpectedNull("callCnt", "call_num", reader)
      )
    } else {
      // The parameters are the two fields, the int mask and the marker. For input with only
      // members, mask0 is -1 and not 1 = -2. Bit 1 stays set, so callCnt gets its default of 0.
      val localConstructor: Constructor<VLQueueJson> = this.constructorRef ?:
          VLQueueJson::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(_members,
          _callCnt ?: throw Util.unexpectedNull("callCnt", "call_num", reader),
          mask0, null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, result: VLQueueJson?) {
    if (result == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("members")
    membersAdapter.toJson(writer, result.members)
    writer.name("call_num")
    callCntAdapter.toJson(writer, result.callCnt)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VLQueueJson").append(')')
  }
}
