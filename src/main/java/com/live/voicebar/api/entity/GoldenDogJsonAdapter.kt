/*
 * Converts between a JSON object and a GoldenDog, using the 40 snake_case keys listed in options.
 * fromJson matches each key by its index in options and decodes it with one of the shared typed
 * adapters. It then clears that index's bit in mask0 or mask1, and only id is required. When every
 * key was present it calls the plain constructor; otherwise it calls GoldenDog's reflective
 * defaults constructor with the masks so absent keys take their declared defaults, caching that
 * constructor in constructorRef. toJson writes all 40 keys back in the same order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * Takes the Moshi instance only to resolve its member adapters once at construction; no reference
 * to it is kept as a property.
 */
class GoldenDogJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GoldenDog>() {
  /**
   * The index of each name here is the number selectName returns and the when branch in fromJson
   * that handles it, so inserting or reordering a name shifts every later branch and mask bit;
   * index 0 is id and 39 is notified.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "desc", "avatar",
      "back_ground", "coll_id", "chain", "mt", "mint_price", "total", "white_list", "twitter",
      "twitter_follow", "discord", "home_page", "vote_cnt", "voted", "volume", "mint_on",
      "subscribed_cnt", "subscribed", "post_cnt", "highlight", "tag_list", "join_cnt", "att_status",
      "att_count", "user_remark", "source", "twitter_screen_name", "twitter_follower_count",
      "twitter_kol_follower_count", "twitter_id", "twitter_id_str", "twitter_change", "rec_star",
      "spots", "spot_price", "spot_end", "notified")

  /**
   * Non-nullable Long adapter used only for the required id; a JSON null for id is rejected in
   * fromJson rather than stored.
   */
  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One String adapter serves every string field, and its results go straight into nullable locals
   * with no null check.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Shared by every optional Long field, not only mt: total, the count fields, the twitter ids,
   * twitter_change and spot_end all decode through it.
   */
  private val mintTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "mintTime")

  /**
   * Shared in the same way by voted, mint_on, subscribed, att_status, rec_star and notified.
   */
  private val votedAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "voted")

  private val volumeAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "volume")

  /**
   * The parameterized List type carries the element type, so Moshi decodes each entry as a
   * GoldenDogTag.
   */
  private val tagListAdapter: JsonAdapter<List<GoldenDogTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GoldenDogTag::class.java),
      emptySet(), "tagList")

  /**
   * Elements use the boxed Int type because a List element cannot be a primitive.
   */
  private val sourceAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "source")

  @Volatile
  private var constructorRef: Constructor<GoldenDog>? = null

  /**
   * Every local starts null until its key is seen, so a later duplicate key overwrites the earlier
   * value.
   */
  override fun fromJson(reader: JsonReader): GoldenDog {
    reader.beginObject()
    var id: Long? = null
    var name: String? = null
    var desc: String? = null
    var avatar: String? = null
    var background: String? = null
    var collId: String? = null
    var chain: String? = null
    var mintTime: Long? = null
    var mintPrice: String? = null
    var total: Long? = null
    var whiteList: String? = null
    var twitter: String? = null
    var twitterFollow: String? = null
    var discord: String? = null
    var homePage: String? = null
    var voteCount: Long? = null
    var voted: Int? = null
    var volume: Float? = null
    var mintOn: Int? = null
    var subscribedCount: Long? = null
    var subscribed: Int? = null
    var postCount: Long? = null
    var highlight: String? = null
    var tagList: List<GoldenDogTag>? = null
    var joinCount: Long? = null
    var attStatus: Int? = null
    var attCount: Long? = null
    var userRemark: String? = null
    var source: List<Int>? = null
    var twitterScreenName: String? = null
    var twitterFollowerCount: Long? = null
    var twitterKolFollowerCount: Long? = null
    var twitterId: Long? = null
    var twitterIdStr: String? = null
    var twitterChange: Long? = null
    var recStar: Int? = null
    var spots: String? = null
    var spotPrice: String? = null
    var spotEndTime: Long? = null
    var notified: Int? = null
    // -1 sets all 32 bits, meaning every parameter still uses its default; bit i of mask0 stands
    // for key index i and bit i of mask1 for key index 32+i. Bit 0 of mask0 (id) is never cleared,
    // because id has no default and is always passed.
    var mask0 = -1
    var mask1 = -1

    while (reader.hasNext()) {
      // selectName returns -1 for a key not in options without consuming it, which is why the -1
      // branch skips the name as well as the value.
      when(reader.selectName(options)) {
        // An explicit JSON null for id fails here with unexpectedNull, while an absent id is
        // caught later with missingProperty, so the two cases report different errors.
        0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> {
          name = stringAdapter.fromJson(reader)
          // Clearing bit 1 (0x2) marks name as supplied even when its JSON value was null; the
          // constructor then stores that null instead of GoldenDog's default for name.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          desc = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          avatar = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          background = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          collId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          chain = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          mintTime = mintTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          mintPrice = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // total is a Long field, so it reuses the nullable Long adapter rather than one of its
          // own.
          total = mintTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          whiteList = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          twitter = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          twitterFollow = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          discord = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          homePage = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          voteCount = mintTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          voted = votedAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          volume = volumeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          mintOn = votedAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          subscribedCount = mintTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          subscribed = votedAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          postCount = mintTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          highlight = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          tagList = tagListAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          joinCount = mintTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          attStatus = votedAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          attCount = mintTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          userRemark = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          source = sourceAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          twitterScreenName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          twitterFollowerCount = mintTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          twitterKolFollowerCount = mintTimeAdapter.fromJson(reader)
          // Index 31 clears the top bit; 0x7fffffff already fits in an Int, so it needs no
          // toInt().
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          twitterId = mintTimeAdapter.fromJson(reader)
          // Index 32 is past mask0's 32 bits, so bit numbering restarts at bit 0 of mask1.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          twitterIdStr = stringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          twitterChange = mintTimeAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          recStar = votedAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        36 -> {
          spots = stringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        37 -> {
          spotPrice = stringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        38 -> {
          spotEndTime = mintTimeAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        39 -> {
          notified = votedAdapter.fromJson(reader)
          // notified, index 39, clears bit 7 of mask1, the last bit in use; bits 8 to 31 of mask1
          // always stay set.
          mask1 = mask1 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown key's whole value, including any nested object or array, so the
          // loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // mask0 == 1 means keys 1 to 31 were all seen, leaving only the id bit, and mask1 ==
    // 0xffffff00 means its low 8 bits for keys 32 to 39 were cleared; then no default is needed
    // and the plain constructor runs. Example: if only spots is absent, bit 4 of mask1 stays set,
    // mask1 is 0xffffff10, and the else branch runs.
    if (mask0 == 0x00000001 && mask1 == 0xffffff00.toInt()) {
      // id can be null here only if its key never appeared, so this throw reports a missing
      // property.
      return GoldenDog(
          id = id ?: throw missingProperty("id", "id", reader),
          name = name,
          desc = desc,
          avatar = avatar,
          background = background,
          collId = collId,
          chain = chain,
          mintTime = mintTime,
          mintPrice = mintPrice,
          total = total,
          whiteList = whiteList,
          twitter = twitter,
          twitterFollow = twitterFollow,
          discord = discord,
          homePage = homePage,
          voteCount = voteCount,
          voted = voted,
          volume = volume,
          mintOn = mintOn,
          subscribedCount = subscribedCount,
          subscribed = subscribed,
          postCount = postCount,
          highlight = highlight,
          tagList = tagList,
          joinCount = joinCount,
          attStatus = attStatus,
          attCount = attCount,
          userRemark = userRemark,
          source = source,
          twitterScreenName = twitterScreenName,
          twitterFollowerCount = twitterFollowerCount,
          twitterKolFollowerCount = twitterKolFollowerCount,
          twitterId = twitterId,
          twitterIdStr = twitterIdStr,
          twitterChange = twitterChange,
          recStar = recStar,
          spots = spots,
          spotPrice = spotPrice,
          spotEndTime = spotEndTime,
          notified = notified
      )
    } else {
      // The parameter list must match GoldenDog's constructor order and types exactly: primitive
      // long for id, boxed types for the nullable fields, then two Int masks and
      // DefaultConstructorMarker. Any change to GoldenDog's parameters has to be mirrored here, or
      // getDeclaredConstructor throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val constructor = this@GoldenDogJsonAdapter.constructorRef ?:
          GoldenDog::class.java.getDeclaredConstructor(Long::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Long::class.javaObjectType, String::class.java, Long::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Long::class.javaObjectType, Int::class.javaObjectType,
          Float::class.javaObjectType, Int::class.javaObjectType, Long::class.javaObjectType,
          Int::class.javaObjectType, Long::class.javaObjectType, String::class.java, List::class.java,
          Long::class.javaObjectType, Int::class.javaObjectType, Long::class.javaObjectType,
          String::class.java, List::class.java, String::class.java, Long::class.javaObjectType,
          Long::class.javaObjectType, Long::class.javaObjectType, String::class.java,
          Long::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
          Long::class.javaObjectType, Int::class.javaObjectType, Int::class.java, Int::class.java,
          DefaultConstructorMarker::class.java).also { this@GoldenDogJsonAdapter.constructorRef = it }
      // A set mask bit makes the constructor substitute the declared default for that parameter,
      // and a cleared bit takes the value passed; the trailing null fills the marker slot.
      return constructor.newInstance(
          id ?: throw missingProperty("id", "id", reader),
          name,
          desc,
          avatar,
          background,
          collId,
          chain,
          mintTime,
          mintPrice,
          total,
          whiteList,
          twitter,
          twitterFollow,
          discord,
          homePage,
          voteCount,
          voted,
          volume,
          mintOn,
          subscribedCount,
          subscribed,
          postCount,
          highlight,
          tagList,
          joinCount,
          attStatus,
          attCount,
          userRemark,
          source,
          twitterScreenName,
          twitterFollowerCount,
          twitterKolFollowerCount,
          twitterId,
          twitterIdStr,
          twitterChange,
          recStar,
          spots,
          spotPrice,
          spotEndTime,
          notified,
          mask0,
          mask1,
          null
      )
    }
  }

  /**
   * Writes every property under its JSON key in the same order as options, handing nullable values
   * to their adapters unchanged; a null GoldenDog itself is rejected, so callers that need null
   * must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: GoldenDog?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("desc")
    stringAdapter.toJson(writer, value.desc)
    writer.name("avatar")
    stringAdapter.toJson(writer, value.avatar)
    writer.name("back_ground")
    stringAdapter.toJson(writer, value.background)
    writer.name("coll_id")
    stringAdapter.toJson(writer, value.collId)
    writer.name("chain")
    stringAdapter.toJson(writer, value.chain)
    writer.name("mt")
    mintTimeAdapter.toJson(writer, value.mintTime)
    writer.name("mint_price")
    stringAdapter.toJson(writer, value.mintPrice)
    writer.name("total")
    mintTimeAdapter.toJson(writer, value.total)
    writer.name("white_list")
    stringAdapter.toJson(writer, value.whiteList)
    writer.name("twitter")
    stringAdapter.toJson(writer, value.twitter)
    writer.name("twitter_follow")
    stringAdapter.toJson(writer, value.twitterFollow)
    writer.name("discord")
    stringAdapter.toJson(writer, value.discord)
    writer.name("home_page")
    stringAdapter.toJson(writer, value.homePage)
    writer.name("vote_cnt")
    mintTimeAdapter.toJson(writer, value.voteCount)
    writer.name("voted")
    votedAdapter.toJson(writer, value.voted)
    writer.name("volume")
    volumeAdapter.toJson(writer, value.volume)
    writer.name("mint_on")
    votedAdapter.toJson(writer, value.mintOn)
    writer.name("subscribed_cnt")
    mintTimeAdapter.toJson(writer, value.subscribedCount)
    writer.name("subscribed")
    votedAdapter.toJson(writer, value.subscribed)
    writer.name("post_cnt")
    mintTimeAdapter.toJson(writer, value.postCount)
    writer.name("highlight")
    stringAdapter.toJson(writer, value.highlight)
    writer.name("tag_list")
    tagListAdapter.toJson(writer, value.tagList)
    writer.name("join_cnt")
    mintTimeAdapter.toJson(writer, value.joinCount)
    writer.name("att_status")
    votedAdapter.toJson(writer, value.attStatus)
    writer.name("att_count")
    mintTimeAdapter.toJson(writer, value.attCount)
    writer.name("user_remark")
    stringAdapter.toJson(writer, value.userRemark)
    writer.name("source")
    sourceAdapter.toJson(writer, value.source)
    writer.name("twitter_screen_name")
    stringAdapter.toJson(writer, value.twitterScreenName)
    writer.name("twitter_follower_count")
    mintTimeAdapter.toJson(writer, value.twitterFollowerCount)
    writer.name("twitter_kol_follower_count")
    mintTimeAdapter.toJson(writer, value.twitterKolFollowerCount)
    writer.name("twitter_id")
    mintTimeAdapter.toJson(writer, value.twitterId)
    writer.name("twitter_id_str")
    stringAdapter.toJson(writer, value.twitterIdStr)
    writer.name("twitter_change")
    mintTimeAdapter.toJson(writer, value.twitterChange)
    writer.name("rec_star")
    votedAdapter.toJson(writer, value.recStar)
    writer.name("spots")
    stringAdapter.toJson(writer, value.spots)
    writer.name("spot_price")
    stringAdapter.toJson(writer, value.spotPrice)
    writer.name("spot_end")
    mintTimeAdapter.toJson(writer, value.spotEndTime)
    writer.name("notified")
    votedAdapter.toJson(writer, value.notified)
    writer.endObject()
  }

  /**
   * Capacity 31 is the exact length of the result "GeneratedJsonAdapter(GoldenDog)": 21 + 9 + 1
   * characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GoldenDog").append(')')
    }
}
