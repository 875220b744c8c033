package unnamed

import android.view.View
import com.live.voicebar.api.entity.RelateSparkJson
import com.live.voicebar.ui.message.widget.ChatSparkView

/**
 * Drives the chat's spark (closeness) view: the share of the message threshold both members have
 * reached. [listener] is asked to fetch the spark again after a new message.
 */
class SparkHelper(private val view: ChatSparkView, private val listener: SparkActionListener) {

    fun show(spark: RelateSparkJson) {
        view.visibility = View.VISIBLE
        view.setProgress(progressOf(spark))
    }

    fun reset() {
        view.visibility = View.GONE
    }

    fun refresh() {
        listener.run()
    }

    // Reached: full; else the side with fewer messages against the threshold.
    private fun progressOf(spark: RelateSparkJson): Float {
        if (spark.isSpark) return 1f
        if (spark.msgCountThreshold <= 0) return 0f
        return (minOf(spark.myMsgCount, spark.otherMsgCount).toFloat() / spark.msgCountThreshold).coerceIn(0f, 1f)
    }
}
