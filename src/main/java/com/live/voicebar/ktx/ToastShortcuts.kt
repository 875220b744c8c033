package com.live.voicebar.ktx

import unnamed.AppContextProvider

/** Shows [message] as a plain toast. */
fun toast(message: CharSequence?) {
    showDefaultToastImpl(message)
}

/** Shows the string resource [resId] as a plain toast. */
fun toast(resId: Int) {
    showDefaultToastImpl(AppContextProvider.context().getString(resId))
}

/** Shows this error as a toast. */
fun Throwable?.toast() {
    showErrorToastImpl(this)
}

fun showToast(message: CharSequence?) {
    showDefaultToastImpl(message)
}

@JvmName("showToastOf")
fun CharSequence?.showToast() {
    showDefaultToastImpl(this)
}

/** Shows an error: the message mapped from a throwable, or a given text. */
fun toastError(throwable: Throwable?) {
    showErrorToastImpl(throwable)
}

fun toastError(message: CharSequence?) {
    showDefaultToastImpl(message)
}
