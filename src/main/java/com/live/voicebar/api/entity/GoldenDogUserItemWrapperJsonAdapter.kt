/*
 * Converts GoldenDogUserItemWrapper to and from a JSON object whose only recognized key is
 * user_coll. It hands the nested object to the GoldenDogUserItem adapter obtained from Moshi.
 * fromJson uses the same mask scheme as the item adapter with a single bit, and toJson always
 * writes the one key.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @suppress
 */
public class GoldenDogUserItemWrapperJsonAdapter(moshi: Moshi) :
        JsonAdapter<GoldenDogUserItemWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_coll")

  private val nullableGoldenDogUserItemAdapter: JsonAdapter<GoldenDogUserItem?> =
      moshi.adapter(GoldenDogUserItem::class.java, emptySet(), "userColl")

  /**
   * Cached after the first reflective lookup, as in the item adapter.
   */
  @Volatile
  private var constructorRef: Constructor<GoldenDogUserItemWrapper>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GoldenDogUserItemWrapper").append(')')
  }

  override fun fromJson(reader: JsonReader): GoldenDogUserItemWrapper {
      var userColl: GoldenDogUserItem? = null
      reader.beginObject()
      var mask: Int = -1
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
          0 -> {
            // Bit 0 is cleared whenever user_coll appears, even when its value is JSON null.
            userColl = nullableGoldenDogUserItemAdapter.fromJson(reader)
            mask = mask and 0xfffffffe.toInt()
          }
        }
      }
      reader.endObject()
      // 0xfffffffe means user_coll was present. If it was absent the mask stays -1, and the
      // reflective constructor sees bit 0 set and uses the default null, so a missing key and a
      // null key give the same result.
      if (mask == 0xfffffffe.toInt()) {
        // All parameters with defaults are provided, evaluate the constructor directly.
        return GoldenDogUserItemWrapper(
          userColl = userColl
        )
      } else {
        // Reflectively invoke the synthetic defaults constructor.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<GoldenDogUserItemWrapper> =
            this.constructorRef ?: GoldenDogUserItemWrapper::class.java.getDeclaredConstructor(
            GoldenDogUserItem::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
        return localConstructor.newInstance(
        /* userColl = */userColl,
        /* constructor mask = */mask,
        /* DefaultConstructorMarker = */null)
      }
  }

  /**
   * A null wrapper is rejected here, while a null userColl is passed on to the nested adapter.
   */
  override fun toJson(writer: JsonWriter, value_: GoldenDogUserItemWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_coll")
    nullableGoldenDogUserItemAdapter.toJson(writer, value_.userColl)
    writer.endObject()
  }
}
