/*
 * Supplies a new, empty CopyOnWriteArraySet for user-config listeners on each call. Iterating over
 * the set works on a snapshot, so listeners can be added or removed during dispatch.
 */
package com.live.voicebar.voicelive.utils

import com.live.voicebar.voicelive.net.bean.VoiceLiveUserConfigJson
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 创建用户配置监听者集合
 */
internal object VoiceLiveMgrUserConfigObserverClosure2 : () -> CopyOnWriteArraySet<(VoiceLiveUserConfigJson) -> Unit> {
    override fun invoke(): CopyOnWriteArraySet<(VoiceLiveUserConfigJson) -> Unit> = CopyOnWriteArraySet()
}
