package unnamed

import android.app.Application
import android.content.Context
import com.live.voicebar.api.ClientErrorException
import com.live.voicebar.ktx.showErrorToastImpl
import com.live.voicebar.ui.auth.AuthManager
import okhttp3.Request
import okhttp3.Response

/**
 * Told about failed HTTP calls: an exception, or a response that is no success. The companion
 * shows an error to the user.
 */
interface ErrorHandler {
    fun onException(request: Request, error: Throwable) {}

    fun onError(response: Response) {}

    fun onErrorResponse(response: Response) = onError(response)

    companion object {
        @JvmStatic
        fun show(context: Context, error: Throwable?) = ApiErrorHandler.handle(context, error)

        @JvmStatic
        fun handle(context: Context, error: Throwable?) = ApiErrorHandler.handle(context, error)
    }
}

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
