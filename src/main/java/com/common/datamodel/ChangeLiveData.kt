/*
 * LiveData that keeps one ChangeNotifyMonitor per lifecycle owner, keyed by the owner's identity
 * hash, plus one under key 0 for observeForever. Observers are registered on the owner's monitor
 * rather than on this LiveData itself. The class also registers itself on each owner's lifecycle
 * so that owner's monitor is removed on ON_DESTROY. dispatchChange passes a change to the monitors
 * that takeAll returns, while flushMonitor acts on one owner's monitor.
 */
package com.common.datamodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import unnamed.ViewCache

/**
 * 支持指定组件变更通知的LiveData
 */
open class ChangeLiveData<T> : LiveData<T>(), LifecycleObserver {

    private val monitors = MonitorCache()

    @Suppress("UNCHECKED_CAST")
    private val tmpValues: ArrayList<ChangeNotifyMonitor<T>> by lazy { ArrayList() }


    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        attachMonitor(owner).observe(owner, observer)
    }

    override fun observeForever(observer: Observer<in T>) {
        attachMonitor(null).observeForever(observer)
    }

    override fun removeObserver(observer: Observer<in T>) {
        throw RuntimeException("not imp")
    }

    // 附加提示器
    private fun attachMonitor(owner: LifecycleOwner?): ChangeNotifyMonitor<T> {
        owner?.lifecycle?.removeObserver(this)
        owner?.lifecycle?.addObserver(this)
        return getOrCreateMonitor(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy(owner: LifecycleOwner) {
        detachMonitor(owner)
    }


    fun flushMonitor(owner: LifecycleOwner?) {
        findMonitor(owner)?.flush()
    }

    // 取消提示器
    private fun detachMonitor(owner: LifecycleOwner?) {
        removeMonitor(owner)

        owner?.lifecycle?.removeObserver(this)
    }

    // 取得或者创建提示器
    private fun getOrCreateMonitor(owner: LifecycleOwner?): ChangeNotifyMonitor<T> {
        val key = getKey(owner)
        return monitors.get(key) as ChangeNotifyMonitor<T>
    }

    private fun findMonitor(owner: LifecycleOwner?): ChangeNotifyMonitor<T>? {
        val key = getKey(owner)
        return monitors.find(key) as ChangeNotifyMonitor<T>?
    }

    private fun getKey(owner: LifecycleOwner?): Int {
         // Example: two observers using the same Fragment get the same key and so the same
         // monitor, while a null owner maps to key 0.
         return if(owner != null) System.identityHashCode(owner) else 0
    }

    // 通知值更新
    fun dispatchChange(change: T) {
        // tmpValues is reused as the buffer and cleared after the loop, so monitors are not held
        // between dispatches.
        val values = monitors.takeAll(tmpValues)
        if (values != null) {
            for (value in values) {
                value.notifyChange(change)
            }
            tmpValues.clear()
        }
    }

    fun removeMonitor(owner: LifecycleOwner?) {
        val key = getKey(owner)
        monitors.remove(key)
    }


    private class MonitorCache : ViewCache() {

        @Suppress("UNCHECKED_CAST")
        override fun create(key: Any): Any? {
            // Keys arrive as boxed Ints from getKey, so the Number cast recovers the owner key.
            return createMonitor((key as Number).toInt())
        }

        // 创建监听器
        @Suppress("UNUSED_PARAMETER")
        fun createMonitor(key: Int): ChangeNotifyMonitor<Any?> {
            return ChangeNotifyMonitor()
        }
    }

}
