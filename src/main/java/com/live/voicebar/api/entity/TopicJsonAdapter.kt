/*
 * Moshi adapter converting between a Topic and its JSON object, keyed by short names such as ct,
 * att_status and member. fromJson walks the object once, storing each known field and clearing
 * that field's bit in mask0, and skips unknown keys. After the object ends, the mask chooses
 * between calling the constructor directly and calling the reflective defaults constructor, which
 * fills in declared defaults for keys the JSON lacked. toJson always writes all nine keys in a
 * fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class TopicJsonAdapter(moshi: Moshi) : JsonAdapter<Topic>() {

  /**
   * The index that selectName returns matches the position in this list, and the when branches in
   * fromJson rely on that.
   */
  private val options = JsonReader.Options.of("id", "mid", "name", "ct",
      "posts", "att_status", "atts", "desc", "member")

  /**
   * One adapter per value type is shared by every field of that type: longs for id, mid, ct and
   * posts, strings for name and desc, ints for att_status and atts.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter<Long>(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "name")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter<Int>(Int::class.java, emptySet(), "attStatus")

  private val memberAdapter: JsonAdapter<Member> = moshi.adapter<Member>(Member::class.java, emptySet(), "creator")

  @Volatile
  private var constructorRef: Constructor<Topic>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Topic").append(')') }

  override fun fromJson(reader: JsonReader): Topic {
    // Non-id locals start at their declared defaults, except name and desc, which start null. When
    // their bits stay set, the defaults constructor replaces those nulls with the declared
    // defaults.
    var id: Long? = null
    var mid: Long? = 0L
    var name: String? = null
    var createTime: Long? = 0L
    var posts: Long? = 0L
    var attStatus: Int? = 0
    var atts: Int? = 0
    var desc: String? = null
    var creator: Member? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      0 -> {
        // A JSON null for any non-nullable field throws unexpectedNull, naming both the property
        // and the JSON key, for example createTime and ct.
        id = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        // id has no default value, so it has no bit in the mask
      }
      1 -> {
        // A repeated key overwrites the earlier value, and its bit is already clear.
        mid = longAdapter.fromJson(reader) ?: throw unexpectedNull("mid", "mid", reader)
        mask0 = mask0 and 0x00000002.inv()
      }
      2 -> {
        name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        mask0 = mask0 and 0x00000004.inv()
      }
      3 -> {
        createTime = longAdapter.fromJson(reader) ?: throw unexpectedNull("createTime", "ct", reader)
        mask0 = mask0 and 0x00000008.inv()
      }
      4 -> {
        posts = longAdapter.fromJson(reader) ?: throw unexpectedNull("posts", "posts", reader)
        mask0 = mask0 and 0x00000010.inv()
      }
      5 -> {
        attStatus = intAdapter.fromJson(reader) ?: throw unexpectedNull("attStatus", "att_status",
            reader)
        mask0 = mask0 and 0x00000020.inv()
      }
      6 -> {
        atts = intAdapter.fromJson(reader) ?: throw unexpectedNull("atts", "atts", reader)
        mask0 = mask0 and 0x00000040.inv()
      }
      7 -> {
        desc = stringAdapter.fromJson(reader) ?: throw unexpectedNull("desc", "desc", reader)
        mask0 = mask0 and 0x00000080.inv()
      }
      8 -> {
        creator = memberAdapter.fromJson(reader)
        mask0 = mask0 and 0x00000100.inv()
      }
      }
    }
    reader.endObject()

    // 0xfffffe01 is -1 with bits 1 through 8 cleared, meaning every defaulted field was present,
    // so each !! sees a value read from JSON. For {"id":5,"name":"x"}, mask0 is 0xfffffffb, and
    // the reflective path supplies defaults for the other seven fields.
    if (mask0 == 0xfffffe01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Topic(
          id = id ?: throw missingProperty("id", "id", reader),
          mid = mid!!,
          name = name!!,
          createTime = createTime!!,
          posts = posts!!,
          attStatus = attStatus!!,
          atts = atts!!,
          desc = desc!!,
          creator = creator
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Topic> = this.constructorRef ?:
           Topic::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, Member::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 is passed as the bitmask argument and null as the marker. The argument order must
      // match the getDeclaredConstructor parameter types above.
      return localConstructor.newInstance(
          id ?: throw missingProperty("id", "id", reader),
          mid,
          name,
          createTime,
          posts,
          attStatus,
          atts,
          desc,
          creator,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, topic: Topic?) {
    if (topic == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, topic.id)
    writer.name("mid")
    longAdapter.toJson(writer, topic.mid)
    writer.name("name")
    stringAdapter.toJson(writer, topic.name)
    writer.name("ct")
    longAdapter.toJson(writer, topic.createTime)
    writer.name("posts")
    longAdapter.toJson(writer, topic.posts)
    writer.name("att_status")
    intAdapter.toJson(writer, topic.attStatus)
    writer.name("atts")
    intAdapter.toJson(writer, topic.atts)
    writer.name("desc")
    stringAdapter.toJson(writer, topic.desc)
    writer.name("member")
    memberAdapter.toJson(writer, topic.creator)
    writer.endObject()
  }
}
