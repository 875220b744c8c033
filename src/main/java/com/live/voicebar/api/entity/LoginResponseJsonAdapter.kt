/*
 * Reads and writes LoginResponse JSON, mapping each wire key to its property through a fixed
 * Options index. mid, register, pw and passwd have Kotlin defaults, so fromJson records which of
 * them arrived in bits 0 to 3 of a mask. token and member_info have no defaults and must both be
 * present and non-null. After the loop, the mask decides between the normal constructor and the
 * reflective one that fills in defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("mid", "register", "pw", "passwd",
      "token", "member_info")

  private val midAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "mid")

  private val isRegisterAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "isRegister")

  /**
   * Also used for passwd, since both are nullable strings.
   */
  private val passwordMd5Adapter = moshi.adapter<String?>(String::class.java, emptySet(),
      "passwordMd5")

  private val tokenAdapter = moshi.adapter<String>(String::class.java, emptySet(), "token")

  private val memberAdapter = moshi.adapter<Member>(Member::class.java, emptySet(), "member")

  @Volatile
  private var constructorRef: Constructor<LoginResponse>? = null

  override fun fromJson(reader: JsonReader): LoginResponse {
    // These zeros only fill the slot. When the key is absent, the defaults constructor ignores
    // them.
    var mid: Long? = 0L
    var isRegister: Int? = 0
    var passwordMd5: String? = null
    var password: String? = null
    var token: String? = null
    var member: Member? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null property throws here instead of falling back to its
          // default.
          mid = midAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          isRegister = isRegisterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRegister",
              "register", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          passwordMd5 = passwordMd5Adapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          password = passwordMd5Adapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        // token and member set no mask bit. If either is absent, missingProperty throws after the
        // loop.
        4 -> token = tokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        5 -> member = memberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("member",
            "member_info", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When all four defaulted keys are present, bits 0 to 3 are cleared, leaving 0xfffffff0. Each
    // !! below is then non-null, because every cleared bit was set together with a non-null read.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are present.
      return LoginResponse(
          mid = mid!!,
          isRegister = isRegister!!,
          passwordMd5 = passwordMd5,
          password = password,
          token = token ?: throw Util.missingProperty("token", "token", reader),
          member = member ?: throw Util.missingProperty("member", "member_info", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val constructor =
          constructorRef ?: LoginResponse::class.java.getDeclaredConstructor(Long::class.java,
              Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
              Member::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Set bits in mask0 select defaults. Example: a reply without pw clears bits 0, 1 and 3,
      // giving 0xfffffff4, so passwordMd5 takes its null default while the other values pass
      // through.
      return constructor.newInstance(
          mid,
          isRegister,
          passwordMd5,
          password,
          token ?: throw Util.missingProperty("token", "token", reader),
          member ?: throw Util.missingProperty("member", "member_info", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mid")
    midAdapter.toJson(writer, value_.mid)
    writer.name("register")
    isRegisterAdapter.toJson(writer, value_.isRegister)
    writer.name("pw")
    passwordMd5Adapter.toJson(writer, value_.passwordMd5)
    writer.name("passwd")
    // passwd goes through the same nullable-string adapter as pw.
    passwordMd5Adapter.toJson(writer, value_.password)
    writer.name("token")
    tokenAdapter.toJson(writer, value_.token)
    writer.name("member_info")
    memberAdapter.toJson(writer, value_.member)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LoginResponse").append(')')
    }
}
