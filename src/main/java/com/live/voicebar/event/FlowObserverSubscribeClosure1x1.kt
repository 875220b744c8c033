/*
 * Formats a FlowEvent as its type, a space, and the payload's simple class name.
 */
package com.live.voicebar.event

import unnamed.FlowEvent

/**
 * @desc 格式化事件：类型 + 数据类名
 */
internal object FlowObserverSubscribeClosure1x1 : (FlowEvent) -> CharSequence {
    override fun invoke(e: FlowEvent): CharSequence {
        // A null payload prints as "null".
        return "${e.type} ${e.payload?.javaClass?.simpleName}"
    }
}
