/*
 * Converts GiftPkg to and from a JSON object with keys id, name, e_name and list, reading the list
 * entries through a GiftJson list adapter from Moshi. Reading records which keys were present in a
 * 4-bit mask. Unless all four appear, it builds the object through the Kotlin defaults
 * constructor, found by reflection once and cached. Writing emits all four keys in a fixed order.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class GiftPkgJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GiftPkg>() {
    /**
     * Each key's index here is both its when branch and its mask bit; for example, "list" is index
     * 3 and clears 0x8.
     */
    private val options: Options = Options.of("id", "name", "e_name", "list")

    /**
     * pkgId is non-nullable, so a JSON null for "id" fails in fromJson, while an absent id falls
     * back to the empty-string default.
     */
    private val pkgIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pkgId")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableListOfGiftJsonAdapter: JsonAdapter<List<GiftJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GiftJson::class.java), emptySet(), "gifts")

    @Volatile
    private var constructorRef: Constructor<GiftPkg>? = null

    /**
     * Capacity 29 is the exact length of "GeneratedJsonAdapter(GiftPkg)".
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("GiftPkg").append(')') }

    override fun fromJson(reader: JsonReader): GiftPkg {
        var result: GiftPkg
        var mask0 = -1
        reader.beginObject()
        var pkgId: String? = null

        var name: String? = null

        var eName: String? = null

        var gifts: List<GiftJson>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unknown name is consumed first, then its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Clearing bit 0 only after the null check means the later cast of pkgId to
                    // String cannot fail.
                    pkgId = pkgIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pkgId", "id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    name = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    eName = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    gifts = nullableListOfGiftJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 are cleared, so every key was seen. {"id":"7"} leaves mask0
        // at 0xfffffffe, so name, eName and gifts take their null defaults through the reflective
        // path.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return GiftPkg(
                    pkgId = pkgId as String,
                    name = name,
                    eName = eName,
                    gifts = gifts
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GiftPkg> = this.constructorRef ?:
                    GiftPkg::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java,
                            String::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                        this@GiftPkgJsonAdapter.constructorRef = this
                    }
            // Passes the four values, then mask0 and null for the DefaultConstructorMarker. Values
            // under set bits are replaced by GiftPkg's declared defaults.
            result = localConstructor.newInstance(
                    pkgId,
                    name,
                    eName,
                    gifts,
                    mask0,
                    null
            )
        }
        return result
    }

    /**
     * A null package throws, while null name, eName or gifts go through nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value_: GiftPkg?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        pkgIdAdapter.toJson(writer, value_.pkgId)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("e_name")
        nameAdapter.toJson(writer, value_.eName)
        writer.name("list")
        nullableListOfGiftJsonAdapter.toJson(writer, value_.gifts)
        writer.endObject()
    }
}
