package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * One event of FlowObserver's stream: its type (1 insert or move, 2 removal, 4 update, 8 network
 * back), the list index it concerns and its data.
 */
class Event(val type: Int, val index: Int, val data: Any?) {
    /** The data the list applies; the same as [data]. */
    val payload: Any? = data

    var isDraft: Boolean = false

    var scrollToPosition: Boolean = false

    var force: Boolean = false

    var isRefresh: Boolean = false

    val position: Int get() = index

    val scroll: Boolean get() = scrollToPosition

    val skipRefresh: Boolean get() = isRefresh
}

/** The LiveData FlowObserver and the event receivers hand events through. */
open class EventLiveData<T> : MutableLiveData<T>()

/** In-app channel event: [data] (a list or one item) leaves the list, as a type 2 event. */
class ListEvent(val data: Any?)

/** In-app channel event: [data] was published or changed; the list updates it (type 4). */
class PublishEvent(val data: Any?)

/** In-app channel event: [data] is a draft to show at the top of the list. */
class ContainerEvent(val data: Any?)

/** In-app channel event: the number of drafts changed. */
class CountEvent

/** The footer entry of a FlowAdapter list; new posts go below it. */
class FooterEntity
