/*
 * Holds an animation's view box, frame rate, frame count, sprites and decoded bitmaps, built from
 * either a JSON description or a MovieEntity, with cacheDir as the folder for image files. Each
 * constructor reads the movie parameters first, then loads bitmaps, then sprites. Bitmaps come
 * from embedded bytes or files in cacheDir, with a file named after the key plus .png as the last
 * fallback. Keys that resolve to nothing are left out of the map. finalize releases the sound pool
 * and clears the map.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.SoundPool
import com.opensource.svgaplayer.proto.MovieEntity
import org.json.JSONObject
import java.io.File

class VideoEntity {
    var soundPool: SoundPool? = null
    var autoPlay = true
    var viewBox: ViewBox = ViewBox(0.0, 0.0, 0.0, 0.0)
    /**
     * The value 15 survives only when the movie parameters are absent, because both constructors
     * fall back to 20 for a missing fps.
     */
    var fps: Int = 15
    var frames: Int = 0
    var sprites: List<SpriteEntry> = emptyList()
    var audios: List<AudioEntry> = emptyList()
    /**
     * Image key to decoded bitmap, holding only the keys that decoded successfully.
     */
    var bitmaps = HashMap<String, Bitmap>()
    var cacheDir: File
        private set

    /**
     * Set only by the MovieEntity constructor and stays null for entities built from JSON.
     */
    private var movieEntity: MovieEntity? = null

    constructor(json: JSONObject, cacheDir: File) {
        this.cacheDir = cacheDir
        val movieObj = json.optJSONObject("movie")
        if (movieObj != null) {
            val viewBoxObj = movieObj.optJSONObject("viewBox")
            if (viewBoxObj != null) {
                // The origin is always zero, and only width and height come from the JSON, each
                // defaulting to 0.0.
                viewBox =
                    ViewBox(
                        0.0,
                        0.0,
                        viewBoxObj.optDouble("width", 0.0),
                        viewBoxObj.optDouble("height", 0.0),
                    )
            }
            fps = movieObj.optInt("fps", 20)
            frames = movieObj.optInt("frames", 0)
        }
        // Images load before sprites, and sprites replace the empty default list.
        loadImagesFromJson(json)
        parseSpritesFromJson(json)
    }

    /**
     * Null params fields default to a view box of 0, fps 20 and frames 0, while absent params keep
     * the field defaults.
     */
    constructor(movie: MovieEntity, cacheDir: File) {
        this.cacheDir = cacheDir
        this.movieEntity = movie
        val params = movie.params
        if (params != null) {
            viewBox =
                ViewBox(
                    0.0,
                    0.0,
                    (params.viewBoxWidth ?: 0.0f).toDouble(),
                    (params.viewBoxHeight ?: 0.0f).toDouble(),
                )
            this.fps = params.fps ?: 20
            frames = params.frames ?: 0
        }
        // Any exception while loading images is printed and swallowed, so sprites are still parsed
        // and bitmaps keeps whatever loaded before the failure.
        try {
            this.loadImages(movie)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        parseSprites(movie)
    }

    /**
     * Runs when the object is finalized, releasing the sound pool and emptying the map without
     * recycling the bitmaps.
     */
    protected fun finalize() {
        this.soundPool?.release()
        this.soundPool = null
        this.bitmaps.clear()
    }

    private fun loadImages(movie: MovieEntity) {
        val images = movie.images ?: return
        for ((key, byteString) in images) {
            // Set on the object from BitmapOptions.get() for each entry, so every decode below
            // asks for RGB_565.
            BitmapOptions.get().inPreferredConfig = Bitmap.Config.RGB_565
            val byteArray = byteString.toByteArray()
            // Entries shorter than four bytes cannot hold the prefix checked below and are
            // skipped.
            if (byteArray.size < 4) {
                continue
            }
            // audio
            val prefixRange = byteArray.slice(0..3)
            // Entries starting with this four-byte prefix are skipped without decoding and never
            // enter bitmaps.
            if (prefixRange[0].toInt() == 73 && prefixRange[1].toInt() == 68 && prefixRange[2].toInt() == 51 && prefixRange[3].toInt() == 3
            ) {
                continue
            }
            // First the bytes are tried as encoded image data, and decodeByteArray returns null
            // when they are not.
            val imagData =
                BitmapFactory.decodeByteArray(
                    byteArray,
                    0,
                    byteArray.size,
                    BitmapOptions.get(),
                )
            if (imagData != null) {
                bitmaps[key] = imagData
                continue
            }
            // Next the bytes are read as UTF-8 text naming a file in cacheDir, which is decoded
            // only if it exists.
            val fileName = byteString.utf8()
            val bitmap =
                fileName?.let {
                    val filePath = "${cacheDir.absolutePath}/$it"
                    File(filePath)
                        .exists()
                        .let { if (it) filePath else null }
                        ?.let {
                            BitmapFactory.decodeFile(
                                it,
                                BitmapOptions.get(),
                            )
                        }
                }
            if (bitmap != null) {
                bitmaps[key] = bitmap
                continue
            }
            // Last resort is key.png in cacheDir, and if that also fails the key gets no bitmap.
            val pngBitmap =
                "${cacheDir.absolutePath}/$key.png"
                    .let { filePath -> File(filePath).exists().let { if (it) filePath else null } }
                    ?.let {
                        BitmapFactory.decodeFile(
                            it,
                            BitmapOptions.get(),
                        )
                    }
            if (pngBitmap != null) {
                bitmaps[key] = pngBitmap
            }
        }
    }

    /**
     * In JSON each image key maps to a file name in cacheDir, with the same key.png fallback as
     * above.
     */
    private fun loadImagesFromJson(json: JSONObject) {
        val imgObj = json.optJSONObject("images") ?: return
        val keyIterator = imgObj.keys()
        while (keyIterator.hasNext()) {
            val imgKey = keyIterator.next()
            BitmapOptions.get().inPreferredConfig = Bitmap.Config.RGB_565
            // The key comes from the iterator, so get finds it, and the value is used through its
            // string form in the path.
            val fileName = imgObj.get(imgKey)
            val bitmap =
                "${cacheDir.absolutePath}/$fileName"
                    .let { filePath -> File(filePath).exists().let { if (it) filePath else null } }
                    ?.let {
                        BitmapFactory.decodeFile(
                            it,
                            BitmapOptions.get(),
                        )
                    }
            if (bitmap != null) {
                bitmaps[imgKey] = bitmap
                continue
            }
            val pngBitmap =
                "${cacheDir.absolutePath}/$imgKey.png"
                    .let { filePath -> File(filePath).exists().let { if (it) filePath else null } }
                    ?.let {
                        BitmapFactory.decodeFile(
                            it,
                            BitmapOptions.get(),
                        )
                    }
            if (pngBitmap != null) {
                bitmaps[imgKey] = pngBitmap
            }
        }
    }

    /**
     * A null sprite list leaves sprites empty, and otherwise each entry is wrapped in a
     * SpriteEntry in order.
     */
    private fun parseSprites(movie: MovieEntity) {
        sprites =
            if (movie.sprites != null) {
                val spriteList = movie.sprites ?: return
                spriteList.map { SpriteEntry(it) }
            } else {
                emptyList()
            }
    }

    private fun parseSpritesFromJson(json: JSONObject) {
        this.sprites = buildList {
            // Without a sprites array the built list stays empty.
            val spritesArr = json.optJSONArray("sprites") ?: return@buildList
            spritesArr.let {
                val len = it.length()
                for (i in 0 until len) {
                    // Elements that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    val spriteObj = it.optJSONObject(i) ?: continue
                    add(SpriteEntry(spriteObj))
                }
            }
        }
    }
}
