package unnamed

import android.content.Intent

/** This intent, to be started in a new task (from a context that is no activity). */
fun Intent.newTask(): Intent = addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
