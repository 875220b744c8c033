/*
 * Reads and writes LiveMemberInfo as a JSON object with six snake_case keys, sharing one Int
 * adapter between both rank fields and one Long adapter between both totals. fromJson matches each
 * key against options by index, rejects JSON null for the four numeric fields and clears one mask
 * bit per key it sees. When all six were seen it calls the constructor directly. Otherwise it
 * hands the mask to Kotlin's defaults constructor, found once by reflection and cached in
 * constructorRef, so absent keys get the class's default values.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveMemberInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LiveMemberInfo>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("contribute_rank", "contribute", "exps_rank", "exps", "pet_name",
      "msg_bubble_info")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "contributeRank")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "contribute")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "petName")

  private val msgBubbleInfoAdapter: JsonAdapter<MainMsgBubbleInfo?> =
      moshi.adapter(MainMsgBubbleInfo::class.java, emptySet(), "msgBubbleInfo")

  @Volatile
  private var constructorRef: Constructor<LiveMemberInfo>? = null

  public override fun fromJson(reader: JsonReader): LiveMemberInfo {
    // These starting values are only placeholders: on the reflective path, any argument whose mask
    // bit is still set is replaced by the class default.
    var contributeRank: Int? = 0
    var contribute: Long? = 0L
    var expsRank: Int? = 0
    var exps: Long? = 0L
    var petName: String? = null
    var msgBubbleInfo: MainMsgBubbleInfo? = null
    // Bit i, from 0x1 through 0x20, tracks constructor parameter i in options order; -1 means
    // every parameter still takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          contributeRank = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("contributeRank",
              "contribute_rank", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          contribute = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contribute",
              "contribute", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          expsRank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expsRank",
              "exps_rank", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          exps = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exps", "exps",
              reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          // JSON null is accepted here and, like a real value, clears the bit, so the field ends
          // up explicitly null.
          petName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          msgBubbleInfo = msgBubbleInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // -64 is -1 with the low six bits cleared, meaning every key was present; if only exps were
    // missing, bit 0x8 would stay set, giving -56 and the reflective path.
    if (mask0 == -64) {
      return LiveMemberInfo(
        contributeRank = contributeRank!!,
        contribute = contribute!!,
        expsRank = expsRank!!,
        exps = exps!!,
        petName = petName,
        msgBubbleInfo = msgBubbleInfo
      )
    } else {
      val localConstructorRef = constructorRef
          ?: LiveMemberInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          String::class.java, MainMsgBubbleInfo::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The trailing null fills the marker parameter of the defaults constructor.
      return localConstructorRef.newInstance(contributeRank, contribute, expsRank, exps, petName,
          msgBubbleInfo, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LiveMemberInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("contribute_rank")
    intAdapter.toJson(writer, value_.contributeRank)
    writer.name("contribute")
    longAdapter.toJson(writer, value_.contribute)
    writer.name("exps_rank")
    intAdapter.toJson(writer, value_.expsRank)
    writer.name("exps")
    longAdapter.toJson(writer, value_.exps)
    writer.name("pet_name")
    stringAdapter.toJson(writer, value_.petName)
    writer.name("msg_bubble_info")
    msgBubbleInfoAdapter.toJson(writer, value_.msgBubbleInfo)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("LiveMemberInfo").append(')')
  }
}
