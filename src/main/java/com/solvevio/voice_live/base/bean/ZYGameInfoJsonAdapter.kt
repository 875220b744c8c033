/*
 * Converts ZYGameInfo to and from JSON with Moshi. fromJson reads known keys into locals, clears
 * one mask bit per key seen and skips unknown keys. If all six keys appeared it calls the primary
 * constructor; otherwise it passes the mask to Kotlin's cached default-argument constructor, so
 * absent fields keep their declared defaults. toJson writes all six keys, including null strings.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ZYGameInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZYGameInfo>() {
    /**
     * Position in this list is the index matched in fromJson, so reordering needs matching branch
     * changes.
     */
    private val options = JsonReader.Options.of("mn_game_id", "name_zh",
        "mn_game_icon_url_tiny", "mn_game_icon_url_unselected", "mn_game_icon_url_selected",
        "mn_game_h_w_ratio")

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "gameId")

    /**
     * This adapter is shared by the name and all three icon URLs.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "gameName")

    private val floatAdapter = moshi.adapter<Float>(Float::class.java, emptySet(), "gameRatio")

    @Volatile
    private var constructorRef: Constructor<ZYGameInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ZYGameInfo)"

    override fun fromJson(reader: JsonReader): ZYGameInfo {
        // Bits 0 to 5 follow the order of options; a bit still set at the end means that key was
        // absent.
        var mask0 = -1
        var gameId: Long? = 0
        var gameName: String? = null
        var gameSmallIcon: String? = ""
        var gameIconUnSelect: String? = ""
        var gameIconSelect: String? = ""
        // These values are placeholders only; when a key is missing, the default constructor
        // supplies the real default.
        var gameRatio: Float? = 1.24f

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    gameId = longAdapter.fromJson(reader)
                    if (gameId == null) {
                        throw Util.unexpectedNull("gameId", "mn_game_id", reader)
                    }
                    // gameId and gameRatio reject JSON null with an exception, while the string
                    // fields accept it.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    gameName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // An explicit null still clears the bit, so the icon becomes null rather than
                    // the empty-string default.
                    gameSmallIcon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    gameIconUnSelect = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    gameIconSelect = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    gameRatio = floatAdapter.fromJson(reader)
                    if (gameRatio == null) {
                        throw Util.unexpectedNull("gameRatio", "mn_game_h_w_ratio", reader)
                    }
                    // The ratio is stored unchecked; getSafeGameRatio handles values outside [1,
                    // 2].
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Obtain constructor if needed or re-use previous one
        val localConstructor: Constructor<ZYGameInfo>

        // Every property was read: use the primary constructor directly
        if(mask0 == 0xffffffc0.toInt()){
            // 0xffffffc0 means all six low bits were cleared, so no default is needed.
            return ZYGameInfo(
                gameId = gameId!!,
                gameName = gameName,
                gameSmallIcon = gameSmallIcon,
                gameIconUnSelect = gameIconUnSelect,
                gameIconSelect = gameIconSelect,
                gameRatio = gameRatio!!
            )
        }

        // Example: JSON with only mn_game_id 7 and mn_game_h_w_ratio 1.5 leaves the mask at
        // 0xffffffde, so this path runs, and bits 1 to 4 make gameName null and the icons empty
        // strings.
        localConstructor = constructorRef ?:
                ZYGameInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

        // The trailing null fills the marker parameter that sets this constructor apart from the
        // primary one.
        return localConstructor.newInstance(
            gameId,
            gameName,
            gameSmallIcon,
            gameIconUnSelect,
            gameIconSelect,
            gameRatio,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ZYGameInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mn_game_id")
        longAdapter.toJson(writer, value.gameId)
        writer.name("name_zh")
        stringAdapter.toJson(writer, value.gameName)
        writer.name("mn_game_icon_url_tiny")
        stringAdapter.toJson(writer, value.gameSmallIcon)
        writer.name("mn_game_icon_url_unselected")
        stringAdapter.toJson(writer, value.gameIconUnSelect)
        writer.name("mn_game_icon_url_selected")
        stringAdapter.toJson(writer, value.gameIconSelect)
        writer.name("mn_game_h_w_ratio")
        floatAdapter.toJson(writer, value.gameRatio)
        writer.endObject()
    }
}
