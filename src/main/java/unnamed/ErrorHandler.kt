package unnamed

import okhttp3.Request
import okhttp3.Response

/**
 * Told about failed HTTP calls: an exception, or a response that is no success. Showing an error to the
 * user is ApiErrorHandler's.
 */
interface ErrorHandler {
    fun onException(request: Request, error: Throwable) {}

    fun onError(response: Response) {}

    fun onErrorResponse(response: Response) = onError(response)
}
