package com.solvevio.voice_live.core.utils

/**
 * 一个便利的、多线程安全的、内部能够快速生成快照的封装过的 list，用于在多线程环境下
 * 方便地增加元素，并尽快地获取到快照或者进行间接遍历，以避免 synchronize 的占用。
 *
 * 在启动阶段或者初始化时也很适合使用，因为里面居然带上了 lazy 初始化器，可以延迟内部 list实例
 * 的创建达到优化内存的目的。
 */
class SafeList<T>(val asSet: Boolean = false) {
    /**
     * Only one of set and list is ever touched, chosen by asSet, so the other lazy instance is
     * never created.
     */
    val set by lazy { HashSet<T>() }
    val list by lazy { ArrayList<T>() }
    val tmpList by lazy { ArrayList<T>() }

    fun add(item: T) {
        synchronized(this) { active.add(item) }
    }

    fun addAll(list: Collection<T>?) {
        if (!list.isNullOrEmpty()) synchronized(this) { active.addAll(list) }
    }

    fun addWithLimit(item: T, max: Int) = synchronized(this) {
        active.add(item)
        trimTo(max)
    }

    fun clear() = synchronized(this) { active.clear() }

    /**
     * Not synchronized itself; callers must hold the lock. Only the list mode can trim, dropping
     * the oldest entries first; with asSet it throws once the size exceeds count.
     */
    fun trimTo(count: Int) {
        val toCut = active.size - count
        if (toCut > 0) {
            repeat(toCut) {
                if (asSet)
                    throw RuntimeException("unSupport operation")
                else list.removeAt(0)
            }
        }
    }

    /**
     * Callers must hold the lock. Returns false on empty so callers skip both the copy and the
     * action.
     */
    fun copyToTmpList(): Boolean {
        if (active.isNullOrEmpty()) return false
        tmpList.clear()
        tmpList.addAll(active)
        return true
    }

    /**
     * 遍历当前内容的快照，不会清空列表
     * */
    fun forEach(action: (T) -> Unit) =
        consumeEach(action, false)

    /**
     * Only the copy runs under the lock; actions run outside it, so they may add items without
     * deadlocking. Iteration runs over a private copy, so a concurrent snapshot cannot disturb it.
     */
    fun consumeEach(action: (T) -> Unit, toClear: Boolean) {
        val snapshot = synchronized(this) {
            if (!copyToTmpList()) return
            if (toClear) active.clear()
            ArrayList(tmpList)
        }
        snapshot.forEach { action.invoke(it) }
    }

    fun drainEach(action: (T) -> Unit) =
        consumeEach(action, true)

    val active: MutableCollection<T>
        get() = if (asSet) set else list

    val isEmpty: Boolean get() = synchronized(this) { active.isEmpty() }

    /**
     * The returned list is the shared tmpList, not a fresh copy, so the next snapshot or forEach
     * overwrites it.
     */
    fun getSnapShot(): List<T>? = synchronized(this) {
        if (copyToTmpList()) tmpList else null
    }
}
