/*
 * Converts between JSON objects and Review instances using Moshi. fromJson matches each key
 * against a fixed name table and decodes its value with one of the delegate adapters built once in
 * the constructor. It records in a bit mask which defaulted parameters were read. It then builds
 * Review through its ordinary constructor when every key was present, or otherwise through a
 * cached reflective constructor that fills the rest with Review's own defaults. toJson writes all
 * 25 fields back under the same keys.
 */
package com.live.voicebar.api.entity

import android.text.Spannable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class ReviewJsonAdapter(moshi: Moshi) : JsonAdapter<Review>() {
  /**
   * The index of a name in this table is what selectName returns and what the cases in fromJson
   * switch on, so reordering names means renumbering those cases; a name not in the table yields
   * -1.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "pid", "mid", "member", "mname", "gender", "avatar", "avatar_urls",
      "avatar_deco_info", "live_member_info", "official", "ct", "likes", "like_status", "content",
      "review", "subreviewcnt", "imgs", "prid", "sid", "smid", "sname", "user_type", "is_top",
      "subreview")

  /**
   * Shared by every Long key: id, pid, mid, avatar, ct, likes, prid, sid, smid and user_type.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val memberAdapter: JsonAdapter<Member> = moshi.adapter(Member::class.java, emptySet(),
      "member")

  /**
   * Also decodes sname; both of its callers reject a null result, unlike contentAdapter, which has
   * the same String type.
   */
  private val memberNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "memberName")

  /**
   * Reused for the Int keys gender, like_status, subreviewcnt and is_top, and each of those cases
   * rejects null.
   */
  private val memberGenderAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "memberGener")

  private val urlStructAdapter: JsonAdapter<URLStruct> = moshi.adapter(URLStruct::class.java, emptySet(),
      "avatarUrls")

  private val motionImgAdapter: JsonAdapter<MotionImg> = moshi.adapter(MotionImg::class.java, emptySet(),
      "avatarDecoInfo")

  private val liveMemberInfoAdapter: JsonAdapter<LiveMemberInfo> =
      moshi.adapter(LiveMemberInfo::class.java, emptySet(), "liveMember")

  /**
   * Uses the boxed Int type, so official is the only numeric key that may be JSON null and stay
   * null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "official")

  /**
   * Decodes both content and review, and neither result is null-checked, so both may end up null.
   */
  private val contentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  /**
   * An imgs value of JSON null throws, while an absent imgs key leaves Review's default in place.
   */
  private val imagesAdapter: JsonAdapter<List<ServerImage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ServerImage::class.java), emptySet(), "images")

  /**
   * List elements are decoded by whatever adapter Moshi resolves for Review.
   */
  private val subReviewsAdapter: JsonAdapter<List<Review>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Review::class.java), emptySet(), "subReviewsList")

  @Volatile
  private var constructorRef: Constructor<Review>? = null

  /**
   * A capacity of 28 is exactly the length of GeneratedJsonAdapter(Review): 21 + 6 + 1 characters.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Review").append(')')
    }

  /**
   * Returns a Review or throws. JSON null for any checked key raises unexpectedNull at once, and a
   * missing id raises missingProperty only after the whole object has been consumed.
   */
  override fun fromJson(reader: JsonReader): Review {
    // A bit is cleared for every parameter with a default value that was read
    var mask0 = -1
    // id starts as null because it has no default; the null check after the loop is what makes it
    // required.
    var id: Long? = null
    // Defaulted primitive locals start at 0 rather than null because the reflective path unboxes
    // them into primitive parameters, where null would fail; their value is ignored while their
    // bit stays set.
    var pid: Long? = 0L
    var mid: Long? = 0L
    var member: Member? = null
    var memberName: String? = null
    var memberGender: Int? = 0
    var avatarId: Long? = 0L
    var avatarUrls: URLStruct? = null
    var avatarDecoInfo: MotionImg? = null
    var liveMember: LiveMemberInfo? = null
    var official: Int? = null
    var ct: Long? = 0L
    var likeCount: Long? = 0L
    var likeStatus: Int? = 0
    var content: String? = null
    var review: String? = null
    var subReviewCount: Int? = 0
    var images: List<ServerImage>? = null
    var rootId: Long? = 0L
    var sid: Long? = 0L
    var smid: Long? = 0L
    var sname: String? = null
    var userType: Long? = 0L
    var isTop: Int? = 0
    var subReviewsList: List<Review>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and clearing a bit that is already clear
      // changes nothing.
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is dropped together with its whole value, nested objects included, so
          // extra fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader)
          if (id == null) {
              throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          pid = longAdapter.fromJson(reader)
          if (pid == null) {
              throw Util.unexpectedNull("pid", "pid", reader)
          }
          // Clears bit 1 for pid. Each later case clears the bit equal to its constructor
          // position; for example, 0xfffff7ff clears bit 11 for ct.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          mid = longAdapter.fromJson(reader)
          if (mid == null) {
              throw Util.unexpectedNull("mid", "mid", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // There is no null check, so a JSON null stores null and still clears the bit, which
          // means Review's default is not applied.
          member = memberAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          memberName = memberNameAdapter.fromJson(reader)
          if (memberName == null) {
              throw Util.unexpectedNull("memberName", "mname", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          memberGender = memberGenderAdapter.fromJson(reader)
          if (memberGender == null) {
              throw Util.unexpectedNull("memberGener", "gender", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          avatarId = longAdapter.fromJson(reader)
          if (avatarId == null) {
              throw Util.unexpectedNull("avatarId", "avatar", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          avatarUrls = urlStructAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          avatarDecoInfo = motionImgAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          liveMember = liveMemberInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // A JSON null is kept as null and, as with member, still counts as read.
          official = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          ct = longAdapter.fromJson(reader)
          if (ct == null) {
              throw Util.unexpectedNull("ct", "ct", reader)
          }
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          likeCount = longAdapter.fromJson(reader)
          if (likeCount == null) {
              throw Util.unexpectedNull("likeCount", "likes", reader)
          }
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          likeStatus = memberGenderAdapter.fromJson(reader)
          if (likeStatus == null) {
              throw Util.unexpectedNull("likeStatus", "like_status",
                  reader)
          }
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          content = contentAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          review = contentAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          subReviewCount = memberGenderAdapter.fromJson(reader)
          if (subReviewCount == null) {
              throw Util.unexpectedNull("subReviewCount", "subreviewcnt", reader)
          }
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          images = imagesAdapter.fromJson(reader)
          if (images == null) {
              throw Util.unexpectedNull("images", "imgs", reader)
          }
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          // prid clears bit 19, not 18, because position 18 is a List parameter that no key fills,
          // so its bit is never cleared.
          rootId = longAdapter.fromJson(reader)
          if (rootId == null) {
              throw Util.unexpectedNull("rootId", "prid", reader)
          }
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        19 -> {
          sid = longAdapter.fromJson(reader)
          if (sid == null) {
              throw Util.unexpectedNull("sid", "sid", reader)
          }
          mask0 = mask0 and 0xffefffff.toInt()
        }
        20 -> {
          smid = longAdapter.fromJson(reader)
          if (smid == null) {
              throw Util.unexpectedNull("smid", "smid", reader)
          }
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        21 -> {
          sname = memberNameAdapter.fromJson(reader)
          if (sname == null) {
              throw Util.unexpectedNull("sname", "sname", reader)
          }
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        22 -> {
          userType = longAdapter.fromJson(reader)
          if (userType == null) {
              throw Util.unexpectedNull("userType", "user_type", reader)
          }
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        23 -> {
          isTop = memberGenderAdapter.fromJson(reader)
          if (isTop == null) {
              throw Util.unexpectedNull("isTop", "is_top", reader)
          }
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        24 -> {
          // Clears bit 26; bit 25 belongs to a Spannable parameter that no key fills.
          subReviewsList = subReviewsAdapter.fromJson(reader)
          if (subReviewsList == null) {
              throw Util.unexpectedNull("subReviewsList",
                  "subreview", reader)
          }
          mask0 = mask0 and 0xfbffffff.toInt()
        }
      }
    }
    reader.endObject()
    // The bits still set in 0xfa040001 are bit 0 (id), bits 18, 25 and 27 (parameters that no key
    // fills) and bits 28 to 31 (beyond the parameters). Equality therefore means all 24 defaulted
    // keys were read. For example, a body with only id and pid gives 0xfffffffd and takes the
    // reflective branch.
    if (mask0 == 0xfa040001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Review(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          pid = pid!!,
          mid = mid!!,
          member = member,
          memberName = memberName as String,
          memberGener = memberGender!!,
          avatarId = avatarId!!,
          avatarUrls = avatarUrls,
          avatarDecoInfo = avatarDecoInfo,
          liveMember = liveMember,
          official = official,
          ct = ct!!,
          likeCount = likeCount!!,
          likeStatus = likeStatus!!,
          content = content,
          reviewContent = review,
          subReviewCount = subReviewCount!!,
          images = images as List<ServerImage>,
          rootId = rootId!!,
          sid = sid!!,
          smid = smid!!,
          sname = sname as String,
          userType = userType!!,
          isTop = isTop!!,
          subReviewsList = subReviewsList as MutableList<Review>
      )
    } else {
     // The parameter list must match Kotlin's default-argument constructor for Review: the 28
     // declared parameters, then the Int mask and the DefaultConstructorMarker. Any mismatch in
     // count or type makes getDeclaredConstructor throw NoSuchMethodException.
     @Suppress("UNCHECKED_CAST")
     val localConstructor: Constructor<Review> = this.constructorRef ?:
          Review::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Member::class.java, String::class.java,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, URLStruct::class.java,
          MotionImg::class.java, LiveMemberInfo::class.java, Int::class.javaObjectType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, List::class.java, List::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Spannable::class.java, List::class.java, SubReviewWrapper::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The nulls at positions 18, 25 and 27 keep their bits set, so defaults replace them, and
      // the final null fills the marker. Unread locals are replaced by defaults the same way.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          pid,
          mid,
          member,
          memberName,
          memberGender,
          avatarId,
          avatarUrls,
          avatarDecoInfo,
          liveMember,
          official,
          ct,
          likeCount,
          likeStatus,
          content,
          review,
          subReviewCount,
          images,
          null,
          rootId,
          sid,
          smid,
          sname,
          userType,
          isTop,
          null,
          subReviewsList,
          null,
          mask0,
          null)
    }
  }

  /**
   * Writes all 25 keys in table order, including null values, which are passed unchanged to their
   * adapters. The three keyless constructor values are never written.
   */
  override fun toJson(writer: JsonWriter, review: Review?) {
    if (review == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, review.id)
    writer.name("pid")
    longAdapter.toJson(writer, review.pid)
    writer.name("mid")
    longAdapter.toJson(writer, review.mid)
    writer.name("member")
    memberAdapter.toJson(writer, review.member)
    writer.name("mname")
    memberNameAdapter.toJson(writer, review.memberName)
    writer.name("gender")
    memberGenderAdapter.toJson(writer, review.memberGener)
    writer.name("avatar")
    longAdapter.toJson(writer, review.avatarId)
    writer.name("avatar_urls")
    urlStructAdapter.toJson(writer, review.avatarUrls)
    writer.name("avatar_deco_info")
    motionImgAdapter.toJson(writer, review.avatarDecoInfo)
    writer.name("live_member_info")
    liveMemberInfoAdapter.toJson(writer, review.liveMember)
    writer.name("official")
    nullableIntAdapter.toJson(writer, review.official)
    writer.name("ct")
    longAdapter.toJson(writer, review.ct)
    writer.name("likes")
    longAdapter.toJson(writer, review.likeCount)
    writer.name("like_status")
    memberGenderAdapter.toJson(writer, review.likeStatus)
    writer.name("content")
    contentAdapter.toJson(writer, review.content)
    writer.name("review")
    contentAdapter.toJson(writer, review.reviewContent)
    writer.name("subreviewcnt")
    memberGenderAdapter.toJson(writer, review.subReviewCount)
    writer.name("imgs")
    imagesAdapter.toJson(writer, review.images)
    writer.name("prid")
    longAdapter.toJson(writer, review.rootId)
    writer.name("sid")
    longAdapter.toJson(writer, review.sid)
    writer.name("smid")
    longAdapter.toJson(writer, review.smid)
    writer.name("sname")
    memberNameAdapter.toJson(writer, review.sname)
    writer.name("user_type")
    longAdapter.toJson(writer, review.userType)
    writer.name("is_top")
    memberGenderAdapter.toJson(writer, review.isTop)
    writer.name("subreview")
    subReviewsAdapter.toJson(writer, review.subReviewsList)
    writer.endObject()
  }
}
