/*
 * Applies batches of FlowEvent changes to the FlowAdapter attached to a RecyclerView, and passes
 * some handled event types to the operator callback. Events are dispatched on their numeric type:
 * 1 inserts or repositions an item, 2 removes one item or a list of items, and 4 updates an item
 * in place. Types 8 and 9 only hand the type to operator, and only under emptiness conditions.
 * Draft payloads are dropped unless the observer's dispatchDraftEvent flag is set. The adapter is
 * looked up on every call, so a RecyclerView without a FlowAdapter makes the whole batch a no-op.
 */
package com.live.voicebar.event

import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Post
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.publish.draft.entity.DraftContainer
import java.lang.reflect.Field
import kotlin.math.max
import unnamed.FlowEvent
import unnamed.FooterEntity
import unnamed.SkipField

internal class FlowObserverSubscribeClosure(
    private val recyclerView: RecyclerView,
    private val observer: FlowObserver,
    private val operator: (Int) -> Unit
) : Function1<List<FlowEvent>?, Unit> {

    /**
     * A null list is only logged. Events are applied in list order, so each event sees the adapter
     * as the earlier ones left it.
     */
    override fun invoke(events: List<FlowEvent>?) {
        logger.verbose(
            "FlowObserver",
            "events:${events?.size} ${events?.joinToString(transform = FlowObserverSubscribeClosure1x1)}"
        )
        val adapter = recyclerView.adapter as? FlowAdapter ?: return
        events?.forEach { event ->
            if (!observer.dispatchDraftEvent) {
                if (event.payload is DraftContainer)
                    // return@forEach skips only this event, not the rest of the batch.
                    return@forEach
            }
            when (event.type) {
                1 -> {
                    if (adapter.contains(event.payload)) {
                        val oldIndex = adapter.allItems().indexOf(event.payload)
                        if (oldIndex != event.index) {
                            // Only the move target is clamped to 0; a negative index is not
                            // clamped on the insert path below.
                            adapter.moveItem(oldIndex, max(0, event.index))
                        } else {
                            adapter.refreshItem(event.payload)
                        }
                    } else {
                        var position = event.index
                        if (event.payload is Post) {
                            // new posts go below a draft entry and a footer entry when present
                            val draftIndex = adapter.allItems().indexOfFirst { it is DraftContainer }
                            // Example: with a draft at 0 and a footer at 1, a post sent for index
                            // 0 first gets position 1, then the footer check raises it to 2. A
                            // post sent for index 5 keeps 5.
                            if (draftIndex >= 0 && event.index <= draftIndex + 1) {
                                position = draftIndex + 1
                            }
                            val entityIndex = adapter.allItems().indexOfFirst { it is FooterEntity }
                            if (entityIndex >= 0 && event.index <= entityIndex + 1) {
                                position = entityIndex + 1
                            }
                        }
                        adapter.addItem(position, event.payload)
                    }
                    // The scroll uses the event's requested index, not the adjusted insert
                    // position, so it can differ from where a post was actually placed.
                    if (event.scrollToPosition) {
                        BiTea.scrollTo(recyclerView, event.index)
                    }
                    // operator runs after both the insert path and the move/refresh path.
                    operator.invoke(event.type)
                }

                2 -> {
                    // A List payload removes all of its items in one call; any other payload is
                    // removed as a single item.
                    if (event.payload is List<*>) {
                        adapter.removeItems(event.payload)
                    } else {
                        adapter.removeItem(event.payload)
                    }
                    operator.invoke(event.type)
                }

                4 -> {
                    if (event.payload is Post) {
                        // The match is by id, so the event may carry a different Post instance
                        // than the shown one. If no id matches, nothing is updated.
                        val iterator = adapter.allItems().filterIsInstance<Post>().asIterable()
                        val post = iterator.firstOrNull { it.id == event.payload.id }
                        if (post != null) {
                            event.payload.let {
                                // copy every non-null field of the event's post onto the shown one
                                val clazz: Class<*> = event.payload::class.java
                                // declaredFields covers only the runtime class itself, so fields
                                // inherited from superclasses are not copied.
                                val fields: Array<Field> = clazz.declaredFields
                                for (field: Field in fields) {
                                    // Fields marked SkipField and static fields fall into the
                                    // empty branch and are left as they are.
                                    field.takeIf { it.getAnnotation(SkipField::class.java) != null || java.lang.reflect.Modifier.isStatic(it.modifiers) }?.let {

                                    } ?: kotlin.run {
                                        // Accessibility is put back after each field, so the
                                        // change lasts only for this copy.
                                        val oldStatue = field.isAccessible
                                        field.isAccessible = true
                                        field.get(event.payload)?.let {
                                            field.set(post, field.get(event.payload))
                                        }
                                        field.isAccessible = oldStatue
                                    }
                                }
                            }
                            // The shown instance, now holding the merged values, is what gets
                            // updated, not the event's own object.
                            adapter.updateItem(recyclerView, post, "payload")
                        }
                    } else {
                        adapter.updateItem(recyclerView, event.payload, "payload")
                    }
                }

                8 -> {
                    // Type 8 reaches operator when forced or when the adapter has no items; type 9
                    // below reaches it only when the adapter is empty.
                    if (event.force || adapter.isEmpty()) {
                        operator.invoke(event.type)
                    }
                }

                9 -> {
                    if (adapter.isEmpty()) {
                        operator.invoke(event.type)
                    }
                }

                else ->
                    Unit
            }
        }
    }
}
