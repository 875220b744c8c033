package com.mitalin.ktx

import android.view.View

/** Runs [block] on each click of this view. */
inline fun View.onClick(crossinline block: (View) -> Unit) {
    setOnClickListener { block(it) }
}
