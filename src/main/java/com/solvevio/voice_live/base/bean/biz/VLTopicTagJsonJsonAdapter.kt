/*
 * Converts VLTopicTagJson to and from JSON objects with the keys id, name and par_part_id, and
 * skips unknown keys. It uses one Long adapter for both id fields and allows name to be null.
 * Whenever a key is missing, it falls back to the cached Kotlin defaults constructor.
 */
package com.solvevio.voice_live.base.bean.biz

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VLTopicTagJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VLTopicTagJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "par_part_id")

  private val tagIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "tagId")

  private val tagNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tagName")

  @Volatile
  private var constructorRef: Constructor<VLTopicTagJson>? = null

  override fun fromJson(reader: JsonReader): VLTopicTagJson? {
    var result: VLTopicTagJson? = null
    reader.beginObject()
    var _tagId: Long? = 0L
    var _tagName: String? = null
    var _typeId: Long? = 0L

    // Bits 0, 1 and 2 stand for id, name and par_part_id. A set bit means use the default, and -8
    // means all three keys were seen.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { _tagId = tagIdAdapter.fromJson(reader)
            if (_tagId == null) {
                throw Util.unexpectedNull("tagId",
                "id", reader)
            }

            mask0 = mask0 and 1.inv() }
        // A JSON null is allowed for name and still counts as present, since its bit is cleared
        // either way.
        1 -> { _tagName = tagNameAdapter.fromJson(reader)
            mask0 = mask0 and 2.inv() }
        2 -> {
            // typeId shares the Long adapter with tagId, but a JSON null here is reported under
            // par_part_id.
            _typeId = tagIdAdapter.fromJson(reader)
            if (_typeId == null) {
                throw Util.unexpectedNull("typeId",
                "par_part_id", reader)
            }

            mask0 = mask0 and 4.inv()
        }
        -1 -> { reader.skipName()
            reader.skipValue() }
      }
    }
    reader.endObject()
    // All fields present: use the primary constructor, otherwise the defaults constructor with the mask
    if (mask0 == -8) {
      result = VLTopicTagJson(
          tagId = _tagId ?: throw Util.unexpectedNull("tagId", "id", reader),
          tagName = _tagName,
          typeId = _typeId ?: throw Util.unexpectedNull("typeId", "par_part_id", reader)
      )
    } else {
      // The parameters are the three fields, the int mask and the marker. For {"id":5}, mask0 is
      // -2, so name stays null and typeId becomes 0 from the defaults. The lookup is cached in
      // constructorRef.
      val localConstructor: Constructor<VLTopicTagJson> = this.constructorRef ?:
          VLTopicTagJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(_tagId ?: throw Util.unexpectedNull("tagId", "id", reader),
          _tagName,
          _typeId ?: throw Util.unexpectedNull("typeId", "par_part_id", reader),
          mask0, null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, result: VLTopicTagJson?) {
    if (result == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    tagIdAdapter.toJson(writer, result.tagId)
    writer.name("name")
    tagNameAdapter.toJson(writer, result.tagName)
    writer.name("par_part_id")
    tagIdAdapter.toJson(writer, result.typeId)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("VLTopicTagJson").append(')') }
}
