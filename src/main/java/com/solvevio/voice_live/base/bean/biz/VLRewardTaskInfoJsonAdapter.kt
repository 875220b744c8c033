/*
 * Reads and writes VLRewardTaskInfo as a JSON object with the keys countdown, reddot and draw_cnt;
 * beanCt is never read or written. fromJson clears one mask bit for each key it sees. It then
 * calls the primary constructor, or the cached Kotlin defaults constructor if any key was absent,
 * so missing fields take the class defaults.
 */
package com.solvevio.voice_live.base.bean.biz

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VLRewardTaskInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VLRewardTaskInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("countdown", "reddot",
      "draw_cnt")

  private val countDownAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "countDown")

  private val redBadgeAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "redBadge")

  private val rewardCntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "rewardCnt")

  @Volatile
  private var constructorRef: Constructor<VLRewardTaskInfo>? = null

  override fun fromJson(reader: JsonReader): VLRewardTaskInfo? {
    var result: VLRewardTaskInfo? = null
    reader.beginObject()
    // These starting values are only placeholders. When a key is absent, its mask bit stays set
    // and the defaults constructor uses the class default instead.
    var _countDown: Long? = 0L
    var _redBadge: Boolean? = false
    var _rewardCnt: Int? = 0

    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { _countDown = countDownAdapter.fromJson(reader)
            // An explicit JSON null for any of the three keys throws, because all three are
            // non-null primitives.
            if (_countDown == null) {
                throw Util.unexpectedNull("countDown",
                "countdown", reader)
            }

            mask0 = mask0 and 1.inv() }
        1 -> { _redBadge = redBadgeAdapter.fromJson(reader)
            if (_redBadge == null) {
                throw Util.unexpectedNull("redBadge",
                "reddot", reader)
            }

            mask0 = mask0 and 2.inv() }
        2 -> {
            _rewardCnt = rewardCntAdapter.fromJson(reader)
            if (_rewardCnt == null) {
                throw Util.unexpectedNull("rewardCnt",
                "draw_cnt", reader)
            }

            mask0 = mask0 and 4.inv()
        }
        -1 -> { reader.skipName()
            reader.skipValue() }
      }
    }
    reader.endObject()
    // All JSON fields present: beanCt still takes its default value
    if (mask0 == -8) {
      // beanCt is left out here, so it takes its default clock reading at this point.
      result = VLRewardTaskInfo(
          countDown = _countDown ?: throw Util.unexpectedNull("countDown", "countdown",
              reader),
          redBadge = _redBadge ?: throw Util.unexpectedNull("redBadge", "reddot", reader),
          rewardCnt = _rewardCnt ?: throw Util.unexpectedNull("rewardCnt", "draw_cnt", reader)
      )
    } else {
      // The parameters are the three fields, beanCt, the int mask and the marker. With only reddot
      // present, mask0 is -1 and not 2 = -3, so bits 0, 2 and 3 stay set. countDown and rewardCnt
      // become 0 and beanCt reads the clock. The 0L passed for beanCt is ignored because bit 3 is
      // never cleared.
      val localConstructor: Constructor<VLRewardTaskInfo> = this.constructorRef ?:
          VLRewardTaskInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(_countDown ?: throw
          Util.unexpectedNull("countDown", "countdown", reader),
          _redBadge ?: throw Util.unexpectedNull("redBadge", "reddot", reader),
          _rewardCnt ?: throw Util.unexpectedNull("rewardCnt", "draw_cnt", reader),
          0L, mask0, null)
    }
    return result
  }

  /**
   * A null value throws. beanCt is not part of the output, so a JSON round trip gets a new clock
   * reading.
   */
  override fun toJson(writer: JsonWriter, result: VLRewardTaskInfo?) {
    if (result == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("countdown")
    countDownAdapter.toJson(writer, result.countDown)
    writer.name("reddot")
    redBadgeAdapter.toJson(writer, result.redBadge)
    writer.name("draw_cnt")
    rewardCntAdapter.toJson(writer, result.rewardCnt)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("VLRewardTaskInfo").append(')') }
}
