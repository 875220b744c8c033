package com.common.tools.utils

import android.util.LruCache
import com.airbnb.lottie.LottieComposition as CompositionContext

object LottieUtils {
    /**
     * Holds at most 20 compositions; adding a 21st key evicts the least recently used entry.
     */
    val compositionCache by lazy {
        LruCache<String, CompositionContext>(20)
    }

    fun putComposition(key: String, composition: CompositionContext) {
        compositionCache.put(key, composition)
    }

    /**
     * Returns null for keys never stored or already evicted.
     */
    fun getComposition(key: String): CompositionContext? {
        return compositionCache[key]
    }

}
