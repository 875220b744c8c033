/*
 * Converts GiftBannerInfo to and from JSON with Moshi, mapping the keys img, url and img_info onto
 * its three properties. fromJson accepts keys in any order, skips unknown ones, and records in a
 * bit mask which keys it saw. When all three appear it calls the normal constructor; otherwise it
 * calls the synthetic default-argument constructor so each missing field takes its declared
 * default. toJson writes the three keys in a fixed order, and the reflected constructor is cached
 * after its first lookup.
 */
package com.solvevio.voice_live.base.bean

import com.solvevio.voice_live.base.bean.biz.VLMotionImg
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GiftBannerInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GiftBannerInfo>() {
  /**
   * Index order here must match the when branches in fromJson: img is 0, url is 1 and img_info is
   * 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("img", "url", "img_info")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "imgUrl")

  private val imgInfoAdapter: JsonAdapter<VLMotionImg?> =
      moshi.adapter(VLMotionImg::class.java, emptySet(), "imgInfo")

  /**
   * Volatile so a constructor found on one thread is seen by others; concurrent first calls may
   * each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GiftBannerInfo>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("GiftBannerInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): GiftBannerInfo {
    var imgUrl: String? = null
    var targetUrl: String? = null
    var imgInfo: VLMotionImg? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          imgUrl = stringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          targetUrl = stringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          imgInfo = imgInfoAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
      }
    }
    reader.endObject()
    // Each key seen clears one bit of the all-ones start value, so all three give -1 & ~1 & ~2 &
    // ~4 = -8. With url missing the mask is -6, and the still-set bit 1 tells the constructor to
    // use the default for targetUrl.
    if (mask == -8) {
      return GiftBannerInfo(
          imgUrl = imgUrl,
          targetUrl = targetUrl,
          imgInfo = imgInfo
      )
    } else {
      val localConstructor: Constructor<GiftBannerInfo> = constructorRef ?:
          GiftBannerInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              VLMotionImg::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(imgUrl, targetUrl, imgInfo, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GiftBannerInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("img")
    stringAdapter.toJson(writer, value_.imgUrl)
    writer.name("url")
    stringAdapter.toJson(writer, value_.targetUrl)
    writer.name("img_info")
    imgInfoAdapter.toJson(writer, value_.imgInfo)
    writer.endObject()
  }
}
