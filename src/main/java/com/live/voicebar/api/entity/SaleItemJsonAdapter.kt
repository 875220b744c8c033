/*
 * Maps the JSON object for SaleItem to and from a SaleItem instance, and reads the twelve
 * snake_case keys to fill the camelCase properties. When reading, fromJson clears one bit of mask0
 * for each key it finds. Only if every key was present does it call the plain constructor;
 * otherwise it calls Kotlin's default-arguments constructor, found by reflection and cached in
 * constructorRef. Writing goes the other way and always emits all twelve names in a fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SaleItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SaleItem>() {
  /**
   * Indices here are what selectName returns, so each branch number in fromJson must match the
   * position of its key in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "item_id", "token_id",
      "avatar", "list_time", "sale_time", "exchange_url", "exchange_link_url", "price_cur_sale",
      "etherscan_url", "etherscan_icon_url", "rank")

  /**
   * Typed as non-null String, but fromJson can still return null for a JSON null, which is why the
   * id branch checks it and throws.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * One adapter is shared by all ten nullable String properties; the last argument only names the
   * property in error messages.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "itemId")

  /**
   * Shared by listTime and saleTime; the boxed Long type lets a JSON null come back as null.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "listTime")

  private val priceAdapter: JsonAdapter<Price?> = moshi.adapter(Price::class.java, emptySet(),
      "price")

  private val itemRankAdapter: JsonAdapter<ItemRank?> = moshi.adapter(ItemRank::class.java,
      emptySet(), "rank")

  /**
   * Filled on the first read that has a missing key; two threads may both look it up, and either
   * copy behaves the same, so the last write simply wins.
   */
  @Volatile
  private var constructorRef: Constructor<SaleItem>? = null

  override fun fromJson(reader: JsonReader): SaleItem? {
    // All 32 bits start set; bit n is cleared when option n is read, so a set bit means that key
    // never appeared.
    var mask0 = -1
    var id: String? = null
    var itemId: String? = null
    var tokenId: String? = null
    var avatar: String? = null
    var listTime: Long? = null
    var saleTime: Long? = null
    var exchangeUrl: String? = null
    var exchangeLinkUrl: String? = null
    var price: Price? = null
    var etherscanUrl: String? = null
    var etherscanIconUrl: String? = null
    var rank: ItemRank? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader)
          if (id == null) {
            // Only an explicit JSON null for id fails here; a missing id key leaves bit 0 set and
            // is resolved by the default-arguments constructor.
            throw Util.unexpectedNull("id", "id", reader)
          }
          // A key that appears twice overwrites the earlier value; clearing its bit again has no
          // effect.
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          itemId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          tokenId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          avatar = stringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          listTime = longAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          saleTime = longAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          exchangeUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x40.inv())
        }
        7 -> {
          exchangeLinkUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x80.inv())
        }
        8 -> {
          price = priceAdapter.fromJson(reader)
          mask0 = mask0 and (0x100.inv())
        }
        9 -> {
          etherscanUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x200.inv())
        }
        10 -> {
          etherscanIconUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x400.inv())
        }
        11 -> {
          rank = itemRankAdapter.fromJson(reader)
          mask0 = mask0 and (0x800.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff000 is -1 with the low 12 bits cleared, one per field. For example, JSON with only id
    // and rank gives 0xfffff7fe, so the reflective branch runs and bits 1 to 10 ask for defaults.
    if (mask0 == 0xfffff000.toInt()) {
      return SaleItem(
          id = id!!,
          itemId = itemId,
          tokenId = tokenId,
          avatar = avatar,
          listTime = listTime,
          saleTime = saleTime,
          exchangeUrl = exchangeUrl,
          exchangeLinkUrl = exchangeLinkUrl,
          price = price,
          etherscanUrl = etherscanUrl,
          etherscanIconUrl = etherscanIconUrl,
          rank = rank
      )
    } else {
      // The signature is the twelve property types, then the Int mask, then the marker type Kotlin
      // adds to its default-arguments constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SaleItem> = this.constructorRef ?:
          SaleItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
          String::class.java, String::class.java, Price::class.java, String::class.java,
          String::class.java, ItemRank::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Values whose bit is still set are ignored and replaced by the declared defaults; the
      // trailing null fills the marker slot.
      return localConstructor.newInstance(
          id,
          itemId,
          tokenId,
          avatar,
          listTime,
          saleTime,
          exchangeUrl,
          exchangeLinkUrl,
          price,
          etherscanUrl,
          etherscanIconUrl,
          rank,
          mask0,
          null
      )
    }
  }

  /**
   * Null is rejected instead of written, so callers that may pass null need the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value: SaleItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // How a null property is written depends on each adapter and on the writer's serializeNulls
    // setting, not on this method.
    idAdapter.toJson(writer, value.id)
    writer.name("item_id")
    stringAdapter.toJson(writer, value.itemId)
    writer.name("token_id")
    stringAdapter.toJson(writer, value.tokenId)
    writer.name("avatar")
    stringAdapter.toJson(writer, value.avatar)
    writer.name("list_time")
    longAdapter.toJson(writer, value.listTime)
    writer.name("sale_time")
    longAdapter.toJson(writer, value.saleTime)
    writer.name("exchange_url")
    stringAdapter.toJson(writer, value.exchangeUrl)
    writer.name("exchange_link_url")
    stringAdapter.toJson(writer, value.exchangeLinkUrl)
    writer.name("price_cur_sale")
    priceAdapter.toJson(writer, value.price)
    writer.name("etherscan_url")
    stringAdapter.toJson(writer, value.etherscanUrl)
    writer.name("etherscan_icon_url")
    stringAdapter.toJson(writer, value.etherscanIconUrl)
    writer.name("rank")
    itemRankAdapter.toJson(writer, value.rank)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SaleItem").append(')') }
}
