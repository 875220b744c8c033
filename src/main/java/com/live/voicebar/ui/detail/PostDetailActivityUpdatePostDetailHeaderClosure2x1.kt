/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.live.voicebar.ui.detail

internal object PostDetailActivityUpdatePostDetailHeaderClosure2x1 : () -> Unit {
    override fun invoke() = Unit
}
