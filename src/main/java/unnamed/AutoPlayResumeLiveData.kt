package unnamed

import androidx.framework.channel.receiveEvent
import androidx.framework.channel.sendEvent
import androidx.lifecycle.LifecycleOwner

/**
 * The "resume auto play" signal of the feeds: sent when a full-screen player closes; each feed
 * observes it while its view lives and resumes its [AutoPlayDispatcher].
 */
class AutoPlayResumeLiveData {
    fun observe(owner: LifecycleOwner, block: () -> Unit) {
        owner.receiveEvent<AutoPlayResumeLiveData> { block() }
    }

    fun send() {
        sendEvent(this)
    }
}
