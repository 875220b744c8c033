package unnamed

import androidx.recyclerview.flow.adapter.FlowHolder

/**
 * The default answer of a holder's matches(): no partial update from a payload, so the adapter
 * binds the item in full.
 */
fun <T : Any> FlowHolder<T>.matchesItem(data: T): Boolean = false
