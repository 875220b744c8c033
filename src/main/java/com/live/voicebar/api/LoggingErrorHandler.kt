/*
 * HttpEngine passes this handler to ZyFlowCallAdapterFactory; both callbacks only log a fixed line
 * under the HttpEngine tag, without any request, response or error details.
 */
package com.live.voicebar.api

import android.util.Log
import okhttp3.Request
import okhttp3.Response
import unnamed.ErrorHandler

internal class LoggingErrorHandler : ErrorHandler {
    override fun onException(request: Request, error: Throwable) {
        Log.e("HttpEngine", "----------->ErrorHandler::call onException()")
    }

    override fun onError(response: Response) {
        Log.e("HttpEngine", "----------->ErrorHandler::call onError()")
    }
}
