/*
 * Renders the task list of an airdrop goods item in two sections, native tasks and Twitter tasks,
 * and shows whether a Twitter account is bound. updateContent pairs each task with its extra
 * record, hides the whole view when nothing remains, and splits the tasks by id between the two
 * section updaters. Each updater either rebuilds its container's children or rebinds the existing
 * child views in place, depending on whether the counts of each view type still match. The host
 * wires behaviour through three callback properties, and updateBindState swaps the bind and unbind
 * layouts independently of the task lists.
 */
package com.live.voicebar.ui.airdropwall.detail

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.entity.AirdropWallTask
import com.live.voicebar.api.entity.AirdropWallTaskExtra
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.airdropwall.detail.task.GoodsInvalidTask
import com.live.voicebar.ui.airdropwall.detail.task.GoodsNativeTask
import com.live.voicebar.ui.airdropwall.detail.task.GoodsTwitterTask
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.GoodsTaskViewBinding
import unnamed.childViews

class GoodsTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {

    companion object

    /**
     * Pairs a task with its extra record; extra is null only for task id 1, as produced by
     * buildTaskWrappers.
     */
    data class TaskWrapper(
        val taskId: Long, val task: AirdropWallTask, val extra: AirdropWallTaskExtra?
    )

    /**
     * Inflating with this as root attaches the layout's views as children of this LinearLayout on
     * first access; init touches binding, so inflation happens during construction.
     */
    private val binding by lazy { GoodsTaskViewBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * updateContent passes lambdas that read this property at click time, so assigning it after
     * updateContent still takes effect; null makes task clicks do nothing.
     */
    var onClickTask: ((TaskWrapper) -> Unit)? = null
    /**
     * Invoked by the bind layout's click listener set in init; null makes the click a no-op.
     */
    var bindTwitter: (() -> Unit)? = null
    var unbindTwitter: (() -> Unit)? = null

    /**
     * Appends a 0.5dp-high, full-width line with 16dp side margins, converted with system display
     * metrics; toInt truncates, so at density 3.0 the height is 1px, but at density 1.0 it is 0px.
     */
    fun addDivider(layout: LinearLayout) {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, .5f,
                Resources.getSystem().displayMetrics
            ).toInt()
        )
        params.setMargins(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            0
        )
        val v = View(layout.context)
        v.setBackgroundColor(ResourcesCompat.getColor(v.resources, R.color.CL, v.context.theme))
        layout.addView(v, params)
    }

    /**
     * Full width with 16dp side and 20dp top/bottom margins; at density 2.0 that is 32px and 40px.
     */
    fun addTaskView(layout: LinearLayout, view: View) {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                Resources.getSystem().displayMetrics
            ).toInt()
        )
        layout.addView(view, params)
    }

    /**
     * Keeps taskList order and drops tasks with no matching extra, except id 1; find takes the
     * first extra with the same id. Example: tasks [1, 5, 101] with extras only for 101 give [1
     * (extra null), 101].
     */
    fun buildTaskWrappers(
        taskList: List<AirdropWallTask>,
        taskExtraList: List<AirdropWallTaskExtra>,
    ): List<TaskWrapper> {
        if (taskList.isEmpty()) return emptyList()
        return taskList.mapNotNull { task ->
            val extra = taskExtraList.find { it.id == task.id }
            if (extra != null) {
                TaskWrapper(task.id, task, extra)
            } else {
                // Task 1 is kept even without extra data
                if (task.id == 1L) {
                    TaskWrapper(task.id, task, null)
                } else null
            }
        }
    }

    fun updateContent(goods: AirdropWallGoods?) {
        // A null goods is treated as having no tasks, so the view ends up GONE.
        val taskList = goods?.taskList ?: emptyList<AirdropWallTask>()
        val taskExtraList = goods?.taskExtra ?: emptyList<AirdropWallTaskExtra>()
        val taskWrappers = buildTaskWrappers(taskList, taskExtraList)
        if (taskWrappers.isEmpty()) {
            this.visibility = GONE
            return
        }
        this.visibility = VISIBLE
        // The two filters partition the wrappers: ids 1001 and 1002 go to the Twitter section, and
        // everything else goes to the native section, keeping the original order.
        val nativeWrappers = taskWrappers.filter { it.taskId != 1001L && it.taskId != 1002L }
        val twitterWrappers = taskWrappers.filter { it.taskId == 1001L || it.taskId == 1002L }
        updateNativeTasks(nativeWrappers) { task -> onClickTask?.invoke(task) }
        updateTwitterTasks(twitterWrappers) { task -> onClickTask?.invoke(task) }
    }

    /**
     * Ids 1 and 101 get GoodsNativeTask views, and all other ids get GoodsInvalidTask. When the
     * existing children hold exactly as many views of each type as the data needs, the views are
     * rebound in place, otherwise the container is rebuilt.
     */
    fun updateNativeTasks(
        nativeTasks: List<TaskWrapper>, onClickTask: ((TaskWrapper) -> Unit)
    ) {
        if (nativeTasks.isEmpty()) {
            binding.nativeTaskTitle.visibility = View.GONE
            binding.nativeTaskLayout.visibility = View.GONE
            // Clearing children on empty input means the next non-empty call counts zero existing
            // views and rebuilds.
            binding.nativeTaskLayout.removeAllViews()
            return
        }
        binding.nativeTaskTitle.visibility = View.VISIBLE
        binding.nativeTaskLayout.visibility = View.VISIBLE
        val validTaskData = nativeTasks.filter { it.taskId == 1L || it.taskId == 101L }
        val inValidTaskData = nativeTasks.filter { !(it.taskId == 1L || it.taskId == 101L) }
        // Divider views are plain Views, so these type filters count only task rows.
        val validTasks = binding.nativeTaskLayout.childViews().filter { it is GoodsNativeTask }
        val inValidTasks = binding.nativeTaskLayout.childViews().filter { it is GoodsInvalidTask }
        // Any count mismatch triggers a full rebuild, so new rows and dividers are created only in
        // this branch.
        if (validTaskData.size != validTasks.size || inValidTaskData.size != inValidTasks.size) {
            binding.nativeTaskLayout.removeAllViews()
            nativeTasks.forEachIndexed { index, it ->
                val taskView = if (it.taskId == 1L || it.taskId == 101L) {
                    GoodsNativeTask(context)
                } else {
                    GoodsInvalidTask(context)
                }
                taskView.onClickTask = onClickTask
                taskView.data = it
                addTaskView(binding.nativeTaskLayout, taskView)
                // Dividers go between rows, never after the last one.
                if (index != nativeTasks.size - 1) {
                    addDivider(binding.nativeTaskLayout)
                }
            }
        } else {
            // Reuse matches by index within each type, not by overall position. Example: data [1,
            // 7, 101] over two native views and one invalid view gives the native views 1 and 101
            // and the invalid view 7.
            validTasks.forEachIndexed { index, flowView ->
                if (flowView is GoodsNativeTask) {
                    flowView.data = validTaskData[index]
                    flowView.onClickTask = onClickTask
                }
            }
            inValidTasks.forEachIndexed { index, flowView ->
                if (flowView is GoodsInvalidTask) {
                    flowView.data = inValidTaskData[index]
                    flowView.onClickTask = onClickTask
                }
            }
        }
    }

    /**
     * Mirrors updateNativeTasks for the Twitter section, using GoodsTwitterTask for ids 1001 and
     * 1002 and placing rows and dividers in twitterTaskLayout.
     */
    fun updateTwitterTasks(
        twitterTasks: List<TaskWrapper>, onClickTask: ((TaskWrapper) -> Unit)
    ) {
        if (twitterTasks.isEmpty()) {
            binding.twitterTaskTitleLayout.visibility = View.GONE
            binding.twitterTaskLayout.visibility = View.GONE
            binding.twitterTaskLayout.removeAllViews()
            return
        }
        binding.twitterTaskTitleLayout.visibility = View.VISIBLE
        binding.twitterTaskLayout.visibility = View.VISIBLE

        val validTaskData =
            twitterTasks.filter { it.taskId == 1001L || it.taskId == 1002L }
        val inValidTaskData =
            twitterTasks.filter { !(it.taskId == 1001L || it.taskId == 1002L) }
        val validTasks = binding.nativeTaskLayout.childViews().filter { it is GoodsTwitterTask }
        val inValidTasks = binding.nativeTaskLayout.childViews().filter { it is GoodsInvalidTask }
        if (validTaskData.size != validTasks.size || inValidTaskData.size != inValidTasks.size) {
            binding.twitterTaskLayout.removeAllViews()
            twitterTasks.forEachIndexed { index, it ->
                val taskView = if (it.taskId == 1001L || it.taskId == 1002L) {
                    GoodsTwitterTask(context).apply { data = it }
                } else {
                    GoodsInvalidTask(context)
                }
                taskView.data = it
                taskView.onClickTask = onClickTask
                addTaskView(binding.twitterTaskLayout, taskView)
                if (index != twitterTasks.size - 1) {
                    addDivider(binding.twitterTaskLayout)
                }
            }
        } else {
            validTasks.forEachIndexed { index, flowView ->
                if (flowView is GoodsTwitterTask) {
                    flowView.data = validTaskData[index]
                    flowView.onClickTask = onClickTask
                }
            }
            inValidTasks.forEachIndexed { index, flowView ->
                if (flowView is GoodsInvalidTask) {
                    flowView.data = inValidTaskData[index]
                    flowView.onClickTask = onClickTask
                }
            }
        }
    }

    /**
     * A null member or an empty screen name shows the bind layout; otherwise the unbind layout is
     * shown with the screen name filled in.
     */
    fun updateBindState(member: Member?) {
        val twitterName = member?.twitterScreenName ?: ""
        if (twitterName.isEmpty()) {
            binding.unbindLayout.visibility = View.GONE
            binding.bindLayout.visibility = View.VISIBLE
        } else {
            binding.unbindLayout.visibility = View.VISIBLE
            binding.bindLayout.visibility = View.GONE
            binding.twitterName.text = twitterName
        }
    }

    /**
     * Listeners forward to bindTwitter and unbindTwitter at click time, so those properties can be
     * set after construction.
     */
    init {
        orientation = VERTICAL
        binding.bindLayout.setOnSafeClickListener { bindTwitter?.invoke() }
        binding.unbindLayout.setOnSafeClickListener { unbindTwitter?.invoke() }
    }

}
