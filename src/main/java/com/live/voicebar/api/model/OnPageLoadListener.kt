/*
 * Callback contract for paged loading that receives failures, loaded pages with append flag,
 * position and total, and cached pages.
 */
package com.live.voicebar.api.model

import unnamed.CoroutineDispatchers
import unnamed.CoroutineLauncher

interface OnPageLoadListener<T> {
    suspend fun onFailed(throwable: Throwable)
    suspend fun onSuccess(list: List<T>, append: Boolean, position: Int, total: Long = 0)
    /**
     * The default body only calls CoroutineLauncher.withContext with the main dispatcher and an
     * empty block, so implementers override it to use cached pages.
     */
    suspend fun cached(position: Int, list: List<T>) {
        // Default does nothing beyond switching dispatcher.
        CoroutineLauncher.withContext(CoroutineDispatchers.main()) {

        }
    }
}
