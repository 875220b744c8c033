/*
 * Pages through recommended bottles one batch per call and keeps the next-page cursor between
 * calls.
 */
package com.live.voicebar.ui.bottle.net

import com.live.voicebar.api.entity.Bottle
import java.util.concurrent.atomic.AtomicBoolean

object BottlesFetcher {
    private val repository = BottleRepository()
    private val refreshing = AtomicBoolean(false)
    private var cursor: String = ""
    suspend fun refreshNewBottles(): List<Bottle>? {
        // A call made while a refresh is running gets null at once rather than waiting.
        if (refreshing.get()) return null
        return try {
            refreshing.set(true)
            val bottlesWrap = repository.getRecommendBottles(cursor)
            bottlesWrap?.let {
                // The cursor only advances on a non-null result, so a failed call asks for the
                // same page next time.
                cursor = it.nextCb
            }
            bottlesWrap?.bottle
        } catch (e: Throwable) {
            null
        } finally {
            refreshing.set(false)
        }
    }
}
