package unnamed

import com.norlavio.mojito.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** The text shown to the user for an error that brings no message from the server. */
object ErrorMessages {

    /** A failed connection reads as "no network"; any other error shows its own message. */
    fun message(throwable: Throwable): String? = when (throwable) {
        is UnknownHostException, is ConnectException, is SocketTimeoutException ->
            AppContextProvider.get().getString(R.string.empty_no_network)
        else -> throwable.message
    }
}
