package unnamed

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Text watching that reports only once the typing has paused for a while. */
object TextDebouncer {
    /**
     * Adds a watcher to [editText] that calls [onChanged] [delayMillis] after the last change; the
     * caller removes the returned watcher when done.
     */
    @JvmStatic
    fun addTextChangedListener(editText: EditText, delayMillis: Long, onChanged: (Editable?) -> Unit): TextWatcher {
        val handler = Handler(Looper.getMainLooper())
        val watcher = object : TextWatcher {
            private var pending: Runnable? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                pending?.let { handler.removeCallbacks(it) }
                pending = Runnable { onChanged(s) }.also { handler.postDelayed(it, delayMillis) }
            }
        }
        editText.addTextChangedListener(watcher)
        return watcher
    }
}

/** [TextDebouncer.addTextChangedListener] on this field. */
fun EditText.bindTextDebouncer(period: Long, afterTextChanged: (Editable?) -> Unit): TextWatcher =
    TextDebouncer.addTextChangedListener(this, period, afterTextChanged)
