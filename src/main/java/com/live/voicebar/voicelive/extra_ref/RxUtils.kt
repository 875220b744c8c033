/*
 * Helpers that run RxJava Observables and ZyFlow tasks on an IO scheduler and deliver results on
 * the main thread, with one shared error path. Each subscribe helper hands a failure to the
 * caller's onError when one is given, and otherwise to reportError, which sends it to
 * ErrorReporter with the app context. The Observable variant returns its Subscription; the ZyFlow
 * variants return nothing.
 */
package com.live.voicebar.voicelive.extra_ref

import cn.solvevio.coroutine.ZyFlow
import cn.solvevio.coroutine.ZyScheduler
import unnamed.AppContextProvider
import unnamed.ErrorReporter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

fun handleError(e: Throwable?) {
    e.reportError()
}

fun Throwable?.reportError(){
    ErrorReporter.report(AppContextProvider.appContext(), this)
}

fun <T> Observable<T>.subscribeOnIoObserveOnMain(): Observable<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> ZyFlow<T>.subscribeFlow(
    onError: ((Throwable) -> Unit)? = null,
    onSuccess: (() -> Unit)? = null,
) {
    withScheduler(ZyScheduler.IO).subscribe(ZyScheduler.MAIN, object : ZyFlow.Callback<T> {
        override fun onSuccess(t: T) {
            // The emitted value is dropped; only the fact of success reaches the caller.
            onSuccess?.invoke()
        }

        override fun onError(t: Throwable) {
            // The elvis falls through to handleError only when onError is null, since invoking a
            // non-null lambda yields Unit, never null.
            onError?.invoke(t) ?: handleError(t)
        }
    })
}

fun <T> Observable<T>.subscribeTo(
    onError: ((Throwable) -> Unit)? = null,
    onNext: ((T) -> Unit)? = null,
): Subscription {
    // Returns the Subscription so the caller can unsubscribe; with both callbacks null, values are
    // still consumed and errors still reported.
    return subscribeOnIoObserveOnMain()
        .subscribe({
            onNext?.invoke(it)
        }, Action1 {
            onError?.invoke(it) ?: it.reportError()
        })
}

fun <T> ZyFlow<T>.subscribeFlowNext(
    onError: ((Throwable) -> Unit)? = null,
    onNext: ((T) -> Unit)? = null,
) {
    withScheduler(ZyScheduler.IO).subscribe(ZyScheduler.MAIN, object : ZyFlow.Callback<T> {
        override fun onSuccess(t: T) {
            onNext?.invoke(t)
        }

        override fun onError(t: Throwable) {
            onError?.invoke(t) ?: handleError(t)
        }
    })
}

/** [flow]'s result goes to [onNext], a failure to [onError] (or the app's error handler). */
fun <T> subscribeResult(flow: ZyFlow<T>, onError: ((Throwable) -> Unit)? = null, onNext: ((T) -> Unit)? = null) =
    flow.subscribeFlowNext(onError, onNext)

/** Runs [flow] for its effect: [onNext] on success, [onError] on failure. */
fun <T> subscribeWithError(flow: ZyFlow<T>, onError: ((Throwable) -> Unit)?, onNext: (() -> Unit)?) =
    flow.subscribeFlow(onError, onNext)

/** Runs [flow] for its effect; [onComplete] runs once it succeeded. */
fun <T> subscribeComplete(flow: ZyFlow<T>, onComplete: (() -> Unit)? = null) =
    flow.subscribeFlow(onSuccess = onComplete)
