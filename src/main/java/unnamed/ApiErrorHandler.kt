package unnamed

import android.app.Application
import android.content.Context
import com.live.voicebar.api.ClientErrorException
import com.live.voicebar.ktx.showErrorToastImpl
import com.live.voicebar.ui.auth.AuthManager

/** Server error codes that concern the whole app (a lost session) are handled by AuthManager. */
object ApiErrorHandler {
    /** True when the error was handled app-wide, and the caller should do nothing more. */
    @JvmStatic
    fun handle(error: Throwable?, needFilter: Boolean): Boolean {
        val clientError = error as? ClientErrorException ?: return false
        return AuthManager.dispatchErrorCode(
            clientError.errCode(), clientError.errMessage() ?: "", AppContextProvider.get() as Application
        )
    }

    /** An error not handled app-wide is shown as a toast. */
    @JvmStatic
    fun handle(context: Context, error: Throwable?) {
        if (!handle(error, true)) showErrorToastImpl(error)
    }
}

/** Hands the error to the app-wide handler; true when that handled it. */
fun ClientErrorException.handleUnilateral(needFilter: Boolean): Boolean = ApiErrorHandler.handle(this, needFilter)
