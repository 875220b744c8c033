package unnamed

import android.os.SystemClock
import com.live.voicebar.api.entity.Post
import org.json.JSONObject

/**
 * Reports how long a post's row showed in a feed: the time starts when at least half of the row
 * shows and ends when less does or the row leaves; each span is sent as an "expose" of the post
 * with [params] (pid, tid) on page [curPage].
 */
class PostExposureReporter(
    private val post: Post,
    private val curPage: String,
    private val params: JSONObject,
) {
    private var startTime = 0L

    fun onVisibilityChanged(percent: Int, inViewport: Boolean) {
        if (inViewport && percent >= 50) {
            if (startTime == 0L) startTime = SystemClock.elapsedRealtime()
        } else {
            onHidden()
        }
    }

    fun onHidden() {
        if (startTime == 0L) return
        val duration = SystemClock.elapsedRealtime() - startTime
        startTime = 0L
        val data = HashMap<String, Any?>()
        params.keys().forEach { data[it] = params.opt(it) }
        data["author"] = post.member?.memberId ?: 0L
        data["dur"] = duration
        StatTracker.track("expose", "post", "post", null, curPage, data)
    }
}
