package com.live.voicebar.ui.search.tabs

import java.util.concurrent.atomic.AtomicReference

/** Supplies the initial, empty search key holder. */
internal object SearchNftFragmentSearchKeyClosure2 : () -> AtomicReference<String> {
    /**
     * Each call returns a new holder starting at the empty string, so callers never share one
     * instance.
     */
    override fun invoke(): AtomicReference<String> = AtomicReference("")
}
