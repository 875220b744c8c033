/*
 * Callback reporting a task's type, its data and whether it succeeded.
 */
package unnamed

interface ChangeListener {
    fun onChanged(taskType: Int, taskData: TaskData, success: Boolean)
}
