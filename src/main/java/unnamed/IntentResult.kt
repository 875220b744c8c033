package unnamed

import android.app.Activity
import android.content.Intent

/** What a screen started for a result returned: the same value the login actions get. */
typealias IntentResult = LoginResult

/** The returned data, or an empty intent when the screen returned none. */
val LoginResult.value: Intent get() = data ?: Intent()

fun LoginResult.value(): Intent = value

fun LoginResult.data(): Intent? = data

fun LoginResult.getData(): Intent? = data

val LoginResult.resultIntent: Intent? get() = data

val LoginResult.intent: Intent? get() = data

fun LoginResult.error(): Throwable? = error

/** Names under which callbacks mark the result as handled. */
fun LoginResult.markHandled() = consume()

fun LoginResult.dismiss() = consume()

fun LoginResult.dismissLoading() = consume()

fun LoginResult.proceed() = consume()

fun LoginResult.onSuccess() = consume()

fun LoginResult.check() = consume()

/** Throws the result's error, or an IllegalStateException for a result that is no success. */
fun LoginResult.requireSuccess(): LoginResult {
    error?.let { throw it }
    check(resultCode == Activity.RESULT_OK) { "result code $resultCode" }
    return this
}
