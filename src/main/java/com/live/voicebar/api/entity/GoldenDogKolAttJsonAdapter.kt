package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.Collections2
import unnamed.DefaultConstructorMarker2
import unnamed.JsonWriter
import unnamed.Types

class GoldenDogKolAttJsonAdapter(moshi: Moshi) : JsonAdapter<GoldenDogKolAtt>() {
  /**
   * Index of each name here is the case number in fromJson, so this order must match the when
   * branches.
   */
  private val options: JsonReader.a = JsonReader.a.a("id", "att_kol_ids", "att_kol_list")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, Collections2.e(),
      "id")

  private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.j(MutableList::class.java,
      Long::class.javaObjectType), Collections2.e(), "attKolIds")

  private val listOfGoldenDogKolAdapter: JsonAdapter<List<GoldenDogKol>> =
      moshi.adapter(Types.j(MutableList::class.java, GoldenDogKol::class.java), Collections2.e(),
      "attKolList")

  @Volatile
  private var constructorRef: Constructor<GoldenDogKolAtt>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GoldenDogKolAtt").append(')')
    }

  override fun fromJson(reader: JsonReader): GoldenDogKolAtt {
    var id: Long? = null
    var attKolIds: List<Long>? = null
    var attKolList: List<GoldenDogKol>? = null
    // All bits start set; clearing bit 1 (value 2) or bit 2 (value 4) marks that key as present.
    // Both seen gives -1 and not 2 and not 4 = -7.
    var mask0 = -1
    reader.b()
    while (reader.i()) {
      when (reader.X(options)) {
        -1 -> {
          // Unknown keys are skipped by name and value so parsing continues.
          reader.e0()
          reader.i0()
        }
        0 -> {
          // id is a primitive Long, so an explicit JSON null throws instead of being stored.
          id = longAdapter.fromJson(reader) ?: throw DefaultConstructorMarker2.v("id", "id", reader)
        }
        1 -> {
          // att_kol_ids
          attKolIds = listOfLongAdapter.fromJson(reader)
          // Clearing the bit even when the value is null keeps an explicit null instead of the
          // default list.
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // att_kol_list
          attKolList = listOfGoldenDogKolAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
      }
    }
    reader.d()
    // -7 means every defaulted field appeared, so the plain constructor can take the read values
    // as given.
    return if (mask0 == -7) {
      val idLong: Long = id ?: throw DefaultConstructorMarker2.n("id", "id", reader)
      GoldenDogKolAtt(
          id = idLong,
          attKolIds = attKolIds,
          attKolList = attKolList
      )
    } else {
      // Otherwise the synthetic defaults constructor is used; the mask tells it which arguments to
      // replace with their declared defaults. It is looked up once and cached.
      val localConstructor = constructorRef ?: GoldenDogKolAtt::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType!!,
          MutableList::class.java,
          MutableList::class.java,
          Int::class.javaPrimitiveType!!,
          DefaultConstructorMarker2.c
      ).also { constructorRef = it }
      localConstructor.newInstance(
          id ?: throw DefaultConstructorMarker2.n("id", "id", reader),
          attKolIds,
          attKolList,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GoldenDogKolAtt?) {
    if (value_ == null) {
      // Null is rejected; callers needing null output must wrap the adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.o("id")
    longAdapter.toJson(writer, value_.id)
    writer.o("att_kol_ids")
    listOfLongAdapter.toJson(writer, value_.attKolIds)
    writer.o("att_kol_list")
    listOfGoldenDogKolAdapter.toJson(writer, value_.attKolList)
    writer.g()
  }
}
