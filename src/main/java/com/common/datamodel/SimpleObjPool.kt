/*
 * Caches up to maxCache objects for reuse. obtain returns the most recently pushed one or calls
 * create, and release clears Clearable objects before pushing them.
 */
package com.common.datamodel

import java.util.LinkedList
import unnamed.Clearable

abstract class SimpleObjPool<T>(var maxCache: Int) {
    val list by lazy {
        LinkedList<T>()
    }
    
    /**
     * Null data, or data pushed to a full cache, is silently dropped.
     */
    fun push(data: T?) {
        runCatching {
            if (data != null && list.size < maxCache) list.addFirst(data)
        }
    }
    
    open fun obtain(): T {
        return pop() ?: create()
    }
    
    fun release(data: T) {
        if (data is Clearable) {
            data.clear()
        }
        push(data)
    }
    
    abstract fun create(): T
    
    fun pop(): T? {
        return runCatching {
            if (list.isNotEmpty()) {
                list.removeFirst()
            } else null
        }.getOrNull()
    }
}
