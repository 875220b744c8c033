/*
 * Each call yields a new AtomicReference holding an empty string, so callers never share one
 * holder.
 */
package com.live.voicebar.ui.search.tabs

import java.util.concurrent.atomic.AtomicReference

/**
 * 搜索关键字工厂类
 */
internal object SearchPostFragmentSearchKeyClosure2 : () -> AtomicReference<String> {

    override fun invoke(): AtomicReference<String> = AtomicReference("")
}
