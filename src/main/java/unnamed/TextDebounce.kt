package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Runs [action] with the text once it has stopped changing for [millis] ms: each change cancels
 * the call the one before it scheduled.
 */
fun EditText.doAfterTextChangedDebounced(millis: Long, action: (Editable?) -> Unit) {
    var pending: Runnable? = null
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            pending?.let { removeCallbacks(it) }
            val task = Runnable { action(s) }
            pending = task
            postDelayed(task, millis)
        }
    })
}
