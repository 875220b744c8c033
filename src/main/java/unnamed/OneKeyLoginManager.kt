package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.mobile.auth.OneKeyAuthSdk
import java.util.WeakHashMap

/**
 * One-key sign-in with the phone's own number through the carrier. The callback gets whether a
 * token came, a status and the token; [STATUS_USE_PHONE_LOGIN] asks the page to switch to the SMS
 * login.
 */
object OneKeyLoginManager {
    const val STATUS_OK = 0
    const val STATUS_USE_PHONE_LOGIN = 700001

    // Pages already sent on to the SMS login: coming back from it leaves them open instead of
    // sending them there again.
    private val handedOff = WeakHashMap<Activity, Boolean>()

    fun requestLogin(activity: Activity, callback: (isSuccess: Boolean, status: Int, token: String?) -> Unit) {
        OneKeyAuthSdk.requestToken(activity) { code, token ->
            // The page reads the answer on the main thread.
            Handler(Looper.getMainLooper()).post {
                if (activity.isFinishing) return@post
                when {
                    code == OneKeyAuthSdk.CODE_NOT_AVAILABLE && handedOff.put(activity, true) == null ->
                        callback(false, STATUS_USE_PHONE_LOGIN, null)
                    code == STATUS_OK && !token.isNullOrEmpty() -> callback(true, code, token)
                    else -> callback(false, code, null)
                }
            }
        }
    }
}
