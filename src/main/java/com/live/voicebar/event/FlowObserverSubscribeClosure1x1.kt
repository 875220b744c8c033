package com.live.voicebar.event

import unnamed.Subscription

/**
 * @desc 格式化订阅项：名称 + 目标类名
 */
internal object FlowObserverSubscribeClosure1x1 : (Subscription) -> CharSequence {
    override fun invoke(e: Subscription): CharSequence {
        // Uses the simple class name only, so same-named classes in different packages print
        // alike.
        return "${e.name()} ${e.target().javaClass.simpleName}"
    }
}
