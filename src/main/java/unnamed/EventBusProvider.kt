package unnamed

import org.greenrobot.eventbus.EventBus

/** The app's EventBus. */
object EventBusProvider {
    @JvmStatic fun getDefault(): EventBus = EventBus.getDefault()
    @JvmStatic fun get(): EventBus = EventBus.getDefault()
}
