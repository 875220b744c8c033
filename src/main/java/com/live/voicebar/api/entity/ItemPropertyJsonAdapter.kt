/*
 * Reads and writes ItemProperty JSON objects with the keys key, value and attribute, all through
 * one String adapter. fromJson clears one mask bit per key it finds. It then calls the constructor
 * directly when all three keys were present, or otherwise a cached reflective constructor that
 * applies ItemProperty's empty-string defaults to the absent ones. A key that is present with a
 * JSON null fails through Util.unexpectedNull rather than falling back to its default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "UnnecessaryParentheses", "UnnecessaryVariable", "UnnecessaryAnnotationUseSiteTarget", "UnnecessaryInheritDelegate", "MaxLineLength", "RemoveExplicitSuperQualifier", "PropertyName", "SENSELESS_COMPARISON", "USELESS_CAST", "ClassName", "unused")
class ItemPropertyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ItemProperty>() {
    /**
     * Option index 0, 1 and 2 matches the branch number and mask bit 0, 1 and 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value", "attribute")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "key")

    @Volatile
    private var constructorRef: Constructor<ItemProperty>? = null

    override fun fromJson(reader: JsonReader): ItemProperty {
        var key: String? = null
        var value_: String? = null
        var attribute: String? = null
        // Example: JSON with key and attribute but no value ends at 0xfffffffa rather than
        // 0xfffffff8, so the reflective path runs and value takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = stringAdapter.fromJson(reader)
                    if (key == null) throw Util.unexpectedNull("key", "key", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    value_ = stringAdapter.fromJson(reader)
                    if (value_ == null) throw Util.unexpectedNull("value__", "value", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    attribute = stringAdapter.fromJson(reader)
                    if (attribute == null) throw Util.unexpectedNull("attribute", "attribute", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has bits 0 to 2 all clear, meaning all three keys were read, which also rules
        // out null for each of them.
        if (mask0 == 0xfffffff8.toInt()) {
            // Every parameter was read from the JSON
            return ItemProperty(
                    key = key!!,
                    value = value_!!,
                    attribute = attribute!!
                    )
        } else {
            // Reflection with default constructor marker parameter
            @Suppress("UNCHECKED_CAST") var localConstructor: Constructor<ItemProperty>? =
                    constructorRef
            // Looked up once and stored in the @Volatile constructorRef; its parameters are the
            // three Strings, the Int mask and the marker type, and the marker slot receives null.
            if (localConstructor == null) {
                localConstructor = ItemProperty::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            val localConstructor2 = localConstructor
            // Call the constructor with the same parameters
            return localConstructor2.newInstance(
                    key,
                    value_,
                    attribute,
                    mask0,
                    null
            )
        }
    }

    /**
     * Always writes all three keys in fixed order; a null ItemProperty is rejected rather than
     * written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ItemProperty?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("attribute")
        stringAdapter.toJson(writer, value.attribute)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ItemProperty)"
}
