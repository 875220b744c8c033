/*
 * Each call creates a new, independent AtomicReference to hold the search key.
 */
package com.live.voicebar.ui.search.tabs

import java.util.concurrent.atomic.AtomicReference

private val SearchKeyFactory = {
    AtomicReference<String>("")
}
