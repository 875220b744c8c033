package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.live.voicebar.ui.airdropwall.detail.GoodsTaskView

/**
 * A task row of an airdrop goods (its text and its button): the row keeps the task it shows and
 * hands it to [onClickTask] when the member taps the button.
 */
abstract class BaseGoodsTask @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var onClickTask: ((GoodsTaskView.TaskWrapper) -> Unit)? = null

    /** The task shown; set through [setData]. */
    var taskWrapper: GoodsTaskView.TaskWrapper? = null
        private set

    /** The task shown; setting it binds the row. */
    @get:JvmName("dataValue")
    @set:JvmName("assignData")
    var data: GoodsTaskView.TaskWrapper?
        get() = taskWrapper
        set(value) {
            if (value != null) setData(value)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    open fun setData(taskWrapper: GoodsTaskView.TaskWrapper) {
        this.taskWrapper = taskWrapper
    }
}
