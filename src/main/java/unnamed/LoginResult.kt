package unnamed

import android.app.Activity
import android.content.Intent

/**
 * What the login screen returned to a login-only action: its result code and data, or the error
 * that ended it. A callback consumes the result once it has acted on it.
 */
class LoginResult(
    val resultCode: Int,
    val data: Intent?,
    val error: Throwable? = null
) {
    var isConsumed = false
        private set

    val isSuccess: Boolean
        get() = error == null && resultCode == Activity.RESULT_OK

    fun consume() {
        isConsumed = true
    }
}
