/*
 * Converts AirdropWallTaskExtra to and from JSON objects with Moshi. fromJson reads the four known
 * keys into locals and clears one mask bit for each optional key seen. If all three optional keys
 * appeared, it calls the primary constructor; otherwise it calls a reflectively found defaults
 * constructor that takes the mask, so the data class defaults fill the rest. toJson writes all
 * four keys. id is required: an absent key or a JSON null both throw.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class AirdropWallTaskExtraJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AirdropWallTaskExtra>() {
    /**
     * Index order must line up with the when branches in fromJson: id 0, score 1, name_list 2,
     * tweet 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "score",
            "name_list", "tweet")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
            "id")

    private val scoreAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "score")

    private val nameListAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "nameList")

    private val tweetAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "tweet")

    @Volatile
    private var constructorRef: Constructor<AirdropWallTaskExtra>? = null

    override fun fromJson(reader: JsonReader): AirdropWallTaskExtra {
        // Every bit starts set; score clears bit 1 (2), name_list bit 2 (4) and tweet bit 3 (8).
        var mask = -1
        reader.beginObject()
        var id: Long? = null
        var score: Int? = null
        var nameList: List<String>? = null
        var tweet: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = this.idAdapter.fromJson(reader)
                    // A JSON null for id throws here; an absent id key is caught after the loop.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    score = this.scoreAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    nameList = this.nameListAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    tweet = this.tweetAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // All optional properties were read, so the primary constructor can be used directly
        if (mask == -15) {
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            return AirdropWallTaskExtra(id.toLong(), score, nameList, tweet)
        } else {
            // For {"id":7,"tweet":"x"} the mask is -9: bits 2 and 4 stay set, so the defaults
            // constructor gives score 0 and nameList emptyList(), the defaults
            // AirdropWallTaskExtra declares.
            var constructor = this.constructorRef
            if (constructor == null) {
                // Parameters: primitive long id, the three properties, the Int mask and the
                // marker; slot 5 of the argument array is left null for the marker.
                constructor = AirdropWallTaskExtra::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Int::class.javaObjectType, List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            val arrayOfNulls = arrayOfNulls<Any>(6)
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            arrayOfNulls[0] = id
            arrayOfNulls[1] = score
            arrayOfNulls[2] = nameList
            arrayOfNulls[3] = tweet
            arrayOfNulls[4] = mask
            arrayOfNulls[5] = null
            return constructor.newInstance(*arrayOfNulls)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AirdropWallTaskExtra?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("score")
        scoreAdapter.toJson(writer, value_.score)
        writer.name("name_list")
        nameListAdapter.toJson(writer, value_.nameList)
        writer.name("tweet")
        tweetAdapter.toJson(writer, value_.tweet)
        writer.endObject()
    }

    override fun toString(): String {
        // 42 is the exact length of the resulting text, so the builder never grows.
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("AirdropWallTaskExtra").append(')')
        return sb.toString()
    }
}
