/*
 * Shares one LRU cache of up to 20 Lottie compositions, keyed by string, that drops the least
 * recently used entry when full.
 */
package com.common.tools.utils

import android.util.LruCache
import com.airbnb.lottie.LottieComposition

object LottieUtils {
    val compositionCache by lazy {
        LruCache<String, LottieComposition>(20)
    }

    fun putComposition(key: String, composition: LottieComposition) {
        compositionCache.put(key, composition)
    }

    fun getComposition(key: String): LottieComposition? {
        return compositionCache[key]
    }

}
