/*
 * Converts Member objects to and from JSON with Moshi. fromJson matches each key against options
 * and decodes its value with the adapter for that field's type. It throws when a field that may
 * not be null comes back null, and it clears one bit in mask0 or mask1 for each key it reads. If
 * every key was seen, it calls the Member constructor directly. Otherwise it looks up Member's
 * defaults constructor by reflection once, caches it in constructorRef, and the masks decide which
 * parameters take their declared defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter

/**
 * Member 适配器
 */
internal class MemberJsonAdapter(moshi: Moshi) : JsonAdapter<Member>() {
  /**
   * selectName returns the position of a key in this list, or -1 when it is not listed, so each
   * position must match its branch in fromJson; inserting or reordering a name shifts every later
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "zyid", "name",
      "isreg", "gender", "sign", "avatar", "age", "atts", "fans", "atted", "birth",
      "avatar_urls", "gotlikes", "type", "chat_ban", "avatarUrl_backup", "email", "nfts",
      "bid", "identity_list", "parse_twitter_screen_name", "twitter_screen_name",
      "airdrop_score", "is_shield", "init_profile_status", "is_destroy_requesting",
      "avatar_deco_info", "tag_list", "live_member_info", "block", "official", "memberGiftWall",
      "voice_card", "voice_card_status")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "isRegister")
  /**
   * This looks up the same String type as stringAdapter; the difference is that fromJson throws
   * when stringAdapter yields null, while results from this adapter are stored as they are.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "sign")
  private val urlStructAdapter: JsonAdapter<URLStruct?> = moshi.adapter(URLStruct::class.java,
      emptySet(), "avatarUrls")
  private val identityListAdapter: JsonAdapter<List<MemberIdentity>?> =
      moshi.adapter(Types.newParameterizedType(
      List::class.java, MemberIdentity::class.java), emptySet(), "identityList")
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "parseTwitterScreenName")
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "airdropScore")
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isAccountInCancel")
  private val motionImgAdapter: JsonAdapter<MotionImg?> =
      moshi.adapter(MotionImg::class.java, emptySet(), "avatarDecoInfo")
  private val tagListAdapter: JsonAdapter<List<MemberTag>?> =
      moshi.adapter(Types.newParameterizedType(
      List::class.java, MemberTag::class.java), emptySet(), "tagList")
  private val liveMemberInfoAdapter: JsonAdapter<LiveMemberInfo?> =
      moshi.adapter(LiveMemberInfo::class.java, emptySet(), "liveMember")
  private val memberGiftWallAdapter: JsonAdapter<MemberGiftWall?> =
      moshi.adapter(MemberGiftWall::class.java, emptySet(), "memberGiftWall")
  private val voiceCardInfoAdapter: JsonAdapter<VoiceCardInfo?> =
      moshi.adapter(VoiceCardInfo::class.java, emptySet(), "voiceCard")

  @Volatile
  private var constructorRef: Constructor<Member>? = null

  override fun fromJson(reader: JsonReader): Member? {
    // Locals start at zero, false or null; a missing key still passes its local value to the
    // constructor, but its mask bit stays set, so that value is not the one used.
    var memberId: Long = 0
    var zyId: Long = 0
    var name: String? = null
    var isRegister: Int = 0
    var gender: Int = 0
    var sign: String? = null
    var avatarId: Long = 0
    var age: Int = 0
    var followCount: Long = 0
    var fansCount: Long = 0
    var followStatus: Int = 0
    var birthTimestamp: Long = 0
    var avatarUrls: URLStruct? = null
    var gotLikes: Int = 0
    var userType: Int = 0
    var chatBan: Int = 0
    var avatarUrl: String? = null
    var email: String? = null
    var nfts: Long = 0
    var bid: String? = null
    var identityList: List<MemberIdentity>? = null
    var parseTwitterScreenName: Int? = null
    var twitterScreenName: String? = null
    var airdropScore: Long? = null
    var isShield: Int = 0
    var initProfile: Int = 0
    var isAccountInCancel: Boolean = false
    var avatarDecoInfo: MotionImg? = null
    var tagList: List<MemberTag>? = null
    var liveMember: LiveMemberInfo? = null
    var block: Int? = null
    var official: Int? = null
    var memberGiftWall: MemberGiftWall? = null
    var voiceCard: VoiceCardInfo? = null
    var voiceCardStatus: Int? = null
    // A set bit means "use the default" for the constructor parameter of that index: bit i of
    // mask0 is parameter i (0 to 31) and bit j of mask1 is parameter 32 + j; starting at -1 marks
    // every parameter as defaulted until its key is read.
    var mask0: Int = -1
    var mask1: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order; a repeated key overwrites the earlier value and clears an
      // already cleared bit again.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unmatched key and skipValue consumes its whole value, nested
          // objects and arrays included, so the loop resumes at the next key.
          reader.skipValue()
        }
        0 -> {
          // If the adapter yields null, Util.unexpectedNull throws with both the property name and
          // the JSON key instead of storing a default.
          memberId = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("id", "id", reader)
          // 0xfffffffe clears bit 0, so parameter 0 takes this value; each later branch clears the
          // bit of its own parameter the same way.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          zyId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zyId", "zyid", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isRegister = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRegister",
              "isreg", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // A null value is stored as read and still clears bit 5, so an explicit "sign": null
          // passes null to Member rather than leaving the bit set.
          sign = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          avatarId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarId",
              "avatar", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          age = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("age", "age", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          followCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followCount",
              "atts", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          fansCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fansCount",
              "fans", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          followStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followStatus",
              "atted", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          birthTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthTimestamp",
              "birth", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          avatarUrls = urlStructAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          gotLikes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gotLikes",
              "gotlikes", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          userType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userType", "type",
              reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 ->{
          chatBan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatBan", "chat_ban", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          avatarUrl = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("avatarUrl", "avatarUrl_backup", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          nfts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nfts", "nfts", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          bid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          identityList = identityListAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          parseTwitterScreenName = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          twitterScreenName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          airdropScore = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          isShield = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShield",
              "is_shield", reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          initProfile = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("initProfile", "init_profile_status", reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          isAccountInCancel = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isAccountInCancel", "is_destroy_requesting", reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          avatarDecoInfo = motionImgAdapter.fromJson(reader)
          // Option 27 clears bit 28, not 27: constructor parameter 27 is the extra boolean that no
          // key sets, so from here on each bit sits one above the option index.
          mask0 = mask0 and 0xefffffff.toInt()
        }
        28 -> {
          tagList = tagListAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        29 -> {
          liveMember = liveMemberInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        30 -> {
          block = nullableIntAdapter.fromJson(reader)
          // 0x7fffffff clears bit 31, the sign bit, for parameter 31; the literal already fits in
          // an Int, so it needs no toInt().
          mask0 = mask0 and 0x7fffffff
        }
        31 -> {
          official = nullableIntAdapter.fromJson(reader)
          // Parameter 32 is the first one past mask0, so official maps to bit 0 of mask1.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        32 -> {
          memberGiftWall = memberGiftWallAdapter.fromJson(reader)
          // The key at option 32 fills parameter 35, the last one, so it clears bit 3 of mask1,
          // while voiceCard (parameter 33) and voiceCardStatus (parameter 34) use bits 1 and 2.
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        33 -> {
          voiceCard = voiceCardInfoAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          voiceCardStatus = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
      }
    }
    // hasNext returned false, so the closing brace is next; consuming it leaves the reader just
    // past this object for whatever reads after it.
    reader.endObject()
    // Only the non-serialized boolean at constructor index 27 still uses its default.
    if (mask0 == 0x08000000 && mask1 == -16) {
      // Example: when all 35 keys arrive, mask0 ends as 0x08000000, with only bit 27 set, and
      // mask1 ends as 0xfffffff0, that is -16, with bits 0 to 3 cleared and bits 4 to 31 belonging
      // to no parameter. name, avatarUrl and email then passed their throwing null checks, so the
      // as String casts hold.
      return Member(
          id = memberId,
          zyId = zyId,
          name = name as String,
          isRegister = isRegister,
          gender = gender,
          sign = sign,
          avatarId = avatarId,
          age = age,
          followCount = followCount,
          fansCount = fansCount,
          followStatus = followStatus,
          birthTimestamp = birthTimestamp,
          avatarUrls = avatarUrls,
          gotLikes = gotLikes,
          userType = userType,
          chatBan = chatBan,
          avatarUrl = avatarUrl as String,
          email = email as String,
          nfts = nfts,
          bid = bid,
          identityList = identityList,
          parseTwitterScreenName = parseTwitterScreenName,
          twitterScreenName = twitterScreenName,
          airdropScore = airdropScore,
          isShield = isShield,
          initProfile = initProfile,
          isAccountInCancel = isAccountInCancel,
          avatarDecoInfo = avatarDecoInfo,
          tagList = tagList,
          liveMember = liveMember,
          blockStatus = block,
          official = official,
          voiceCard = voiceCard,
          voiceCardStatus = voiceCardStatus,
          memberGiftWall = memberGiftWall
      )
    } else {
      // Parameters whose mask bit is still set, such as bit 5 when the JSON has no "sign" key,
      // take the default Member declares for them, if any, instead of the value passed here. The
      // class list must match that constructor exactly: every parameter in order, then two Int
      // masks and the marker type; otherwise getDeclaredConstructor throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Member> = this.constructorRef ?:
          Member::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          String::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          String::class.java,
          Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          URLStruct::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          Long::class.javaPrimitiveType,
          String::class.java,
          List::class.java,
          Int::class.javaObjectType,
          String::class.java,
          Long::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          MotionImg::class.java,
          List::class.java,
          LiveMemberInfo::class.java,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          VoiceCardInfo::class.java,
          Int::class.javaObjectType,
          MemberGiftWall::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the reflected parameter order. false fills index 27, whose bit in mask0
      // is never cleared, so Member's default replaces it, and the trailing null fills the marker
      // parameter. Exceptions thrown inside the constructor arrive wrapped in
      // InvocationTargetException.
      return localConstructor.newInstance(
          memberId,
          zyId,
          name,
          isRegister,
          gender,
          sign,
          avatarId,
          age,
          followCount,
          fansCount,
          followStatus,
          birthTimestamp,
          avatarUrls,
          gotLikes,
          userType,
          chatBan,
          avatarUrl,
          email,
          nfts,
          bid,
          identityList,
          parseTwitterScreenName,
          twitterScreenName,
          airdropScore,
          isShield,
          initProfile,
          isAccountInCancel,
          false,
          avatarDecoInfo,
          tagList,
          liveMember,
          block,
          official,
          voiceCard,
          voiceCardStatus,
          memberGiftWall,
          mask0,
          mask1,
          null
      )
    }
  }

  /**
   * Writes every field in the same order as options, including null values, so the output always
   * carries all 35 names. is_destroy_requesting is written even though the extra boolean at index
   * 27 never is.
   */
  override fun toJson(writer: JsonWriter,
      value_: Member?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("zyid")
    longAdapter.toJson(writer, value_.zyId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("isreg")
    intAdapter.toJson(writer, value_.isRegister)
    writer.name("gender")
    intAdapter.toJson(writer, value_.gender)
    writer.name("sign")
    nullableStringAdapter.toJson(writer, value_.sign)
    writer.name("avatar")
    longAdapter.toJson(writer, value_.avatarId)
    writer.name("age")
    intAdapter.toJson(writer, value_.age)
    writer.name("atts")
    longAdapter.toJson(writer, value_.followCount)
    writer.name("fans")
    longAdapter.toJson(writer, value_.fansCount)
    writer.name("atted")
    intAdapter.toJson(writer, value_.followStatus)
    writer.name("birth")
    longAdapter.toJson(writer, value_.birthTimestamp)
    writer.name("avatar_urls")
    urlStructAdapter.toJson(writer, value_.avatarUrls)
    writer.name("gotlikes")
    intAdapter.toJson(writer, value_.gotLikes)
    writer.name("type")
    intAdapter.toJson(writer, value_.userType)
    writer.name("chat_ban")
    intAdapter.toJson(writer, value_.chatBan)
    writer.name("avatarUrl_backup")
    stringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("nfts")
    longAdapter.toJson(writer, value_.nfts)
    writer.name("bid")
    nullableStringAdapter.toJson(writer, value_.bid)
    writer.name("identity_list")
    identityListAdapter.toJson(writer, value_.identityList)
    writer.name("parse_twitter_screen_name")
    nullableIntAdapter.toJson(writer, value_.parseTwitterScreenName)
    writer.name("twitter_screen_name")
    nullableStringAdapter.toJson(writer, value_.twitterScreenName)
    writer.name("airdrop_score")
    nullableLongAdapter.toJson(writer, value_.airdropScore)
    writer.name("is_shield")
    intAdapter.toJson(writer, value_.isShield)
    writer.name("init_profile_status")
    intAdapter.toJson(writer, value_.initProfile)
    writer.name("is_destroy_requesting")
    // isAccountInCancel goes out under is_destroy_requesting, the key fromJson reads at option 26,
    // so the flag survives a round trip.
    booleanAdapter.toJson(writer, value_.isAccountInCancel)
    writer.name("avatar_deco_info")
    motionImgAdapter.toJson(writer, value_.avatarDecoInfo)
    writer.name("tag_list")
    tagListAdapter.toJson(writer, value_.tagList)
    writer.name("live_member_info")
    liveMemberInfoAdapter.toJson(writer, value_.liveMember)
    writer.name("block")
    nullableIntAdapter.toJson(writer, value_.blockStatus)
    writer.name("official")
    nullableIntAdapter.toJson(writer, value_.official)
    writer.name("voice_card")
    voiceCardInfoAdapter.toJson(writer, value_.voiceCard)
    writer.name("voice_card_status")
    nullableIntAdapter.toJson(writer, value_.voiceCardStatus)
    // memberGiftWall is written after the voice card keys although it sits before them in options;
    // fromJson matches keys by name, so this order does not affect reading.
    writer.name("memberGiftWall")
    memberGiftWallAdapter.toJson(writer, value_.memberGiftWall)
    writer.endObject()
  }

  /**
   * The initial capacity 28 equals the length of the finished text "GeneratedJsonAdapter(Member)".
   */
  override fun toString(): String {
    return buildString(28) {
      append("GeneratedJsonAdapter(")
      append("Member")
      append(')')
    }
  }
}
