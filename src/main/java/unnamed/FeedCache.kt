package unnamed

import com.live.voicebar.api.entity.PostFeedCache
import com.squareup.moshi.Types
import java.io.File

/**
 * A feed's posts as last shown, kept as JSON in the app's files under [name], with the position
 * the user had reached, so the feed opens on its cache before the first request returns.
 */
class FeedCache private constructor(private val name: String) {

    private val dir: File get() = File(AppContextProvider.get().filesDir, "feed_cache").apply { mkdirs() }

    private val adapter by lazy {
        JsonParser.get().adapter<List<PostFeedCache>>(
            Types.newParameterizedType(List::class.java, PostFeedCache::class.java)
        )
    }

    @Synchronized
    fun getCache(): List<PostFeedCache>? {
        val file = File(dir, "$name.json")
        if (!file.exists()) return null
        return adapter.fromJson(file.readText())
    }

    @Synchronized
    fun saveCache(list: List<PostFeedCache>) {
        File(dir, "$name.json").writeText(adapter.toJson(list))
    }

    /** Keeps the position the user reached in the list. */
    @Synchronized
    fun flushCache(position: Int) {
        File(dir, "$name.pos").writeText(position.toString())
    }

    /** The position kept by [flushCache]; -1 when none is. */
    @Synchronized
    fun count(): Int {
        val file = File(dir, "$name.pos")
        return if (file.exists()) file.readText().toIntOrNull() ?: -1 else -1
    }

    companion object {
        private val caches = HashMap<String, FeedCache>()

        @Synchronized
        fun create(name: String): FeedCache = caches.getOrPut(name) { FeedCache(name) }
    }
}
