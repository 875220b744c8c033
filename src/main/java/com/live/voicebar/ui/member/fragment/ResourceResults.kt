package com.live.voicebar.ui.member.fragment

import unnamed.Resource

/** Runs [action] with the page's data when the load succeeded; returns the resource for chaining. */
internal inline fun <T> Resource<T>?.onSuccess(action: (T) -> Unit): Resource<T>? {
    if (this is Resource.Success) action(data)
    return this
}

/** Runs [action] with the failure's error when the load failed; returns the resource for chaining. */
internal inline fun <T> Resource<T>?.onFailure(action: (Throwable) -> Unit): Resource<T>? {
    if (this is Resource.Failure) action(error)
    return this
}
