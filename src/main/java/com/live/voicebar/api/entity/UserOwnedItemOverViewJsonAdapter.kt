/*
 * Converts between UserOwnedItemOverView and a JSON object with five snake_case keys. fromJson
 * reads the keys in any order, skips unknown ones, and tracks in a bit mask which of the five were
 * seen. With all five present it calls the constructor directly; otherwise a cached reflective
 * constructor lets the absent fields take their defaults. toJson writes all five keys in a fixed
 * order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

public class UserOwnedItemOverViewJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserOwnedItemOverView>() {
  /**
   * selectName returns the index in this list, so the order must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("holder_nums", "holder_value",
      "floor_price", "avg_spend_value", "profit_loss")

  /**
   * Requested with the boxed Integer type, so a JSON null yields null instead of failing.
   */
  private val holderNumsAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "holderNums")

  private val priceAdapter: JsonAdapter<Price?> = moshi.adapter(Price::class.java, emptySet(),
      "holderValue")

  /**
   * Filled on first reflective use; if two threads race, the lookup is only repeated.
   */
  @Volatile
  private var constructorRef: Constructor<UserOwnedItemOverView>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("UserOwnedItemOverView").append(')')
    }

  override fun fromJson(reader: JsonReader): UserOwnedItemOverView {
    var holderNums: Int? = null
    var holderValue: Price? = null
    var floorPrice: Price? = null
    var avgSpendValue: Price? = null
    var profitLoss: Price? = null
    // Each key read clears its bit value (1, 2, 4, 8, 16). An explicit null still clears the bit,
    // so null is kept rather than defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // holder_nums
          holderNums = holderNumsAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // holder_value
          holderValue = priceAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // floor_price
          floorPrice = priceAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          // avg_spend_value
          avgSpendValue = priceAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          // profit_loss
          profitLoss = priceAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: reading only holder_nums and floor_price leaves 0xfffffffa. The reflective branch
    // then runs with bit values 2, 8 and 16 marking the three missing fields.
    return if (mask0 == 0xffffffe0.toInt()) {
      UserOwnedItemOverView(
        holderNums = holderNums,
        holderValue = holderValue,
        floorPrice = floorPrice,
        avgSpendValue = avgSpendValue,
        profitLoss = profitLoss,
      )
    } else {
      val localConstructorRef = constructorRef
      val constructorToUse:
          Constructor<UserOwnedItemOverView> =
              if (localConstructorRef == null) {
        val tmp = UserOwnedItemOverView::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Price::class.java, Price::class.java, Price::class.java, Price::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = tmp
        tmp
      } else {
        localConstructorRef
      }

      // mask0 tells the constructor which arguments to replace with defaults; the trailing null
      // fills the marker parameter.
      constructorToUse.newInstance(
        holderNums,
        holderValue,
        floorPrice,
        avgSpendValue,
        profitLoss,
        mask0,
        null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserOwnedItemOverView?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A null property is still handed to its adapter; whether it appears in the output depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("holder_nums")
    holderNumsAdapter.toJson(writer, value_.holderNums)
    writer.name("holder_value")
    priceAdapter.toJson(writer, value_.holderValue)
    writer.name("floor_price")
    priceAdapter.toJson(writer, value_.floorPrice)
    writer.name("avg_spend_value")
    priceAdapter.toJson(writer, value_.avgSpendValue)
    writer.name("profit_loss")
    priceAdapter.toJson(writer, value_.profitLoss)
    writer.endObject()
  }
}
