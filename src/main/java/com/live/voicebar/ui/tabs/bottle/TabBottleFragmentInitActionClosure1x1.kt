/*
 * Tops up the bottle pool: a cold flow ticks every 5000 ms and, while the container has capacity
 * and the fragment is visible, fetches bottles and adds them.
 */
package com.live.voicebar.ui.tabs.bottle

import android.util.Log
import com.live.voicebar.ui.bottle.net.BottlesFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

/**
 * 主动请求补充瓶子池
 */
internal class TabBottleFragmentInitActionClosure1x1(
    private val fragment: TabBottleFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow {
            repeat(Int.MAX_VALUE) {
                delay(5000L)
                // Returning from the flow builder ends the collection, so the loop stops after the
                // fragment is detached or the scope is cancelled.
                if (!fragment.isAdded || !scope.isActive) {
                    return@flow
                }
                if (fragment.binding.bottleContainer.hasCapacity() && fragment.visible) {
                    if (System.currentTimeMillis() - fragment.timestamp > 20000L) {
                        // The timestamp is set before the fetch, so the 20000 ms gap counts from
                        // when a request starts; a tick 12 s after a request only logs.
                        fragment.timestamp = System.currentTimeMillis()
                        Log.e(TabBottleFragment.TAG, "瓶子不足了，请求下一屏数据")
                        val list = BottlesFetcher.refreshNewBottles()
                        fragment.binding.bottleContainer.addBottles(list)
                    } else {
                        Log.e(TabBottleFragment.TAG, "瓶子不足了，但是请求过快，20s内不请求")
                    }
                }
                emit(0)
            }
        }.collect {
            if (!fragment.isAdded) {
                return@collect
            }
        }
    }
}
