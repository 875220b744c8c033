package com.live.voicebar.ui.tabs.home

import android.os.Looper
import androidx.framework.channel.ChannelScope
import androidx.framework.channel.sendEvent
import com.live.voicebar.event.FollowChangedEvent
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FollowChangedReceiveTest {

    @Test
    fun followChangesReachOnlyReceiversOfTheirTag() {
        val tagged = mutableListOf<FollowChangedEvent>()
        val any = mutableListOf<FollowChangedEvent>()
        val scope = ChannelScope()
        scope.launch {
            IndexFragmentOnViewCreatedInlinedReceiveEventDefaultClosure(arrayOf("follow")) { tagged += it }.invoke(this)
        }
        scope.launch {
            IndexFragmentOnViewCreatedInlinedReceiveEventDefaultClosure(emptyArray()) { any += it }.invoke(this)
        }

        sendEvent(FollowChangedEvent(true, 1), "follow")
        sendEvent(FollowChangedEvent(true, 2), "other")
        sendEvent("not a follow change", "follow")
        sendEvent(FollowChangedEvent(false, 3))
        shadowOf(Looper.getMainLooper()).idle()
        scope.close()

        assertEquals(listOf(FollowChangedEvent(true, 1)), tagged)
        assertEquals(listOf(1L, 2L, 3L), any.map { it.mid })
    }
}
