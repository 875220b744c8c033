/*
 * Shows queued dialogs one at a time, ordered by priority, and turns each queued data item into a
 * QueueDialog through a factory. enqueue inserts into mQueue and calls showNext, which pops the
 * head only while currentDialog is null. showDialog uses the item's own factory or else the latest
 * registered factory that accepts the data. The dismiss listener it installs clears currentDialog
 * and pulls the next item.
 */
package com.common.dialog

import java.util.LinkedList
import unnamed.QueueDialog

/**
 * Dialog 队列
 *
 * @see DialogFactory
 */
class DialogQueue {

    companion object {

        /**
         * 默认优先级，数值越大越先显示
         */
        fun getDefaultPriority(): Int {
            return 0
        }

        /**
         * enqueue puts items with this value straight at the head, ahead of everything waiting, so
         * several such items come out newest first.
         */
        fun getLowestPriority(): Int {
            return Int.MAX_VALUE
        }
    }

    class QueueItem(
        val data: Any?,
        val priority: Int,
        val factory: DialogFactory?
    )

    private val mQueue by lazy {
        LinkedList<QueueItem>()
    }

    /**
     * 入队
     */
    fun enqueue(item: QueueItem?) {
        if (item == null) {
            return
        }
        if (item.priority == getLowestPriority() || mQueue.isEmpty()) {
            // 优先级为 Int.MAX_VALUE 或队列为空时放队头，作为下一个显示
            mQueue.addFirst(item)
        } else if (item.priority > mQueue.last().priority) {
            // 新加入队列的数据优先级比队尾的优先级高，插入到适当位置
            val iterator = mQueue.listIterator()
            // Keeps mQueue sorted from high to low priority. The scan stops at the first entry
            // with strictly lower priority and steps back, so add inserts before it and equal
            // priorities keep arrival order. For example, [5, 3, 1] plus 3 gives [5, 3, 3(new),
            // 1]. The loop always breaks because the tail is known to be lower.
            while (iterator.hasNext()) {
                if (iterator.next().priority < item.priority) {
                    iterator.previous()
                    break
                }
            }
            iterator.add(item)
        } else {
            // 新加入队列的数据优先级等于或低于队尾的优先级，直接放入队尾
            mQueue.addLast(item)
        }

        // 显示下一个
        showNext()
    }

    /**
     * 将数据入队，无需手动创建QueueItem，例如：
     * ```
     * queue.enqueueData("some important text", priority)
     * ```
     * 等价于：
     * ```
     * queue.enqueue(QueueItem("some important text", priority, null))
     * ```
     *
     * @param data Dialog 数据
     * @param priority 优先级，值越大越先显示
     * @param block 数据工厂，将data转换为 QueueDialog 对象，返回null代表跳过当前数据
     */
    fun enqueueData(
        data: Any?,
        priority: Int = getDefaultPriority(),
        block: (Any?.() -> QueueDialog?)? = null,
    ) {
        // A given block becomes a DataMatchFactory bound to this exact object. Without a block the
        // factory is null, and a registered factory is looked up at show time.
        enqueue(QueueItem(data, priority, block?.let { DataMatchFactory(data, it) }))
    }

    fun addFactory(factory: DialogFactory) {
        mFactory.add(factory)
    }

    /**
     * For the same data, later registrations win, because findFactory searches from the end.
     */
    fun <T> registerClassFactory(clazz: Class<T>, block: (T.() -> QueueDialog?)?) {
        val factory = ClassMatchFactory(clazz, block)
        addFactory(factory)
    }

    fun showNext() {
        if (isShowing()) {
            return
        }

        // The item leaves the queue before it is shown; if no factory matches, it is dropped
        // rather than retried.
        val item = mQueue.pollFirst()
        if (item != null) {
            showDialog(item)
        }
    }

    fun findFactory(data: Any?): DialogFactory? {
        if (data == null) {
            return null
        }

        // 反向遍历，最新添加的DialogFactory优先获取匹配
        return mFactory.last {
            it.accept(data)
        }
    }

    fun isShowing(): Boolean {
        return currentDialog != null
    }

    fun showDialog(item: QueueItem?) {
        if (item == null) {
            return
        }
        if (isShowing()) {
            return
        }
        val factory = item.factory ?: findFactory(item.data) ?: return
        currentDialog = factory.createDialog(item.data)
        // A factory returning null means skip this data, so the next item is tried at once.
        if (currentDialog == null) {
            // 当前无Dialog，尝试显示下一个
            showNext()
        } else {
            // 设置显示下一个的Dialog回调
            currentDialog!!.setOnDismissListener {
                // currentDialog must be cleared first, since showNext returns early while a dialog
                // is current.
                currentDialog = null
                showNext()
            }
        }
    }

    private val mFactory by lazy {
        LinkedList<DialogFactory>()
    }

    private var currentDialog: QueueDialog? = null

    interface DialogFactory {

        /**
         * 是否需要处理该数据
         */
        fun accept(data: Any?): Boolean

        fun createDialog(data: Any?): QueueDialog?
    }

    /**
     * 按数据类型匹配的工厂，数据是clazz的实例时由block创建Dialog
     *
     * @see registerClassFactory
     */
    class ClassMatchFactory<T>(
        private val clazz: Class<T>,
        private val block: (T.() -> QueueDialog?)?,
    ) : DialogFactory {

        override fun accept(data: Any?): Boolean {
            return clazz.isInstance(data)
        }

        /**
         * The cast relies on accept having matched clazz; isInstance also matches subclasses and
         * rejects null. A null block yields no dialog, so the item is skipped.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createDialog(data: Any?): QueueDialog? {
            return block?.invoke(data as T)
        }
    }

    /**
     * 按数据引用匹配的工厂，数据与matchData为同一对象时由block创建Dialog
     *
     * @see enqueueData
     */
    class DataMatchFactory(
        private val matchData: Any?,
        private val block: Any?.() -> QueueDialog?,
    ) : DialogFactory {

        /**
         * Matching is by identity, not equals: only the very object given to enqueueData matches.
         */
        override fun accept(data: Any?): Boolean {
            return data === matchData
        }

        override fun createDialog(data: Any?): QueueDialog? {
            return block(data)
        }
    }
}
