package androidx.recyclerview.flow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.ParameterizedType
import unnamed.ContainerDelegate

/**
 * One adapter for every flow list. Items are plain model objects; each is shown by the holder class
 * that a selector (setHolderSelector) picks for it, or else by the first registered holder whose
 * model class (from the container delegate) the item is an instance of. The view type is that
 * holder class's index.
 */
class FlowAdapter private constructor(
    holders: List<Class<out FlowHolder<*>>>,
    extras: Map<String, Any?>,
) : RecyclerView.Adapter<FlowHolder<*>>() {

    companion object {
        // The registry names every holder class of the app; it is loaded by name so that the
        // adapter doesn't depend on each holder.
        private val delegate: ContainerDelegate by lazy {
            Class.forName("androidx.recyclerview.flow.adapter.ContainerDelegateImpl").getDeclaredConstructor()
                .newInstance() as ContainerDelegate
        }

        fun builder(): Builder = Builder()
    }

    class Builder {
        private val holders = ArrayList<Class<out FlowHolder<*>>>()
        private val extras = HashMap<String, Any?>()

        fun addHolders(vararg holderClasses: Class<out FlowHolder<*>>): Builder {
            holders.addAll(holderClasses)
            return this
        }

        fun putExtra(key: String, value: Any?): Builder {
            extras[key] = value
            return this
        }

        fun build(): FlowAdapter = FlowAdapter(holders, extras)
    }

    /**
     * Picks the holder class for one item of a model type that several holders can show.
     */
    abstract class HolderSelector<T> {
        abstract fun select(data: T): Class<out FlowHolder<*>>
    }

    /**
     * Holder callbacks for holders of type H only: onHolderCreated when a holder is created,
     * onHolderBindData after it is bound.
     */
    abstract class HolderCallback<H : FlowHolder<*>> {
        internal val holderClass: Class<*> = holderClassOf(javaClass)

        open fun onHolderBindData(holder: H) {
        }

        open fun onHolderCreated(holder: H) {
        }

        private fun holderClassOf(type: Class<*>): Class<*> {
            var current: Class<*>? = type
            while (current != null) {
                val superType = current.genericSuperclass
                if (superType is ParameterizedType && superType.rawType == HolderCallback::class.java) {
                    return when (val argument = superType.actualTypeArguments[0]) {
                        is Class<*> -> argument
                        is ParameterizedType -> argument.rawType as Class<*>
                        else -> FlowHolder::class.java
                    }
                }
                current = current.superclass
            }
            return FlowHolder::class.java
        }
    }

    private val holderClasses = ArrayList(holders)
    val extras = HashMap(extras)
    val items = ArrayList<Any>()
    private val selectors = LinkedHashMap<Class<*>, HolderSelector<*>>()
    private val listeners = ArrayList<HolderCallback<*>>()

    fun <T> setHolderSelector(modelClass: Class<T>, selector: HolderSelector<T>) {
        selectors[modelClass] = selector
    }

    fun addHolderCallback(listener: HolderCallback<*>) {
        listeners.add(listener)
    }

    fun clearHolderCallbacks() {
        listeners.clear()
    }

    fun contains(item: Any?): Boolean = item != null && items.contains(item)

    fun putExtra(key: String, value: Any?) {
        extras[key] = value
    }

    fun allItems(): MutableList<Any> = items

    fun getItem(position: Int): Any? = items.getOrNull(position)

    fun isEmpty(): Boolean = items.isEmpty()

    /**
     * Rebinds the row that shows the item.
     */
    fun refreshItem(item: Any?) {
        val index = items.indexOf(item ?: return)
        if (index >= 0) notifyItemChanged(index)
    }

    fun addItem(position: Int, data: Any?) {
        items.add(position, data ?: return)
        notifyItemInserted(position)
    }

    /**
     * Keeps the first row of each given item and removes the later rows equal to it.
     */
    fun removeDuplicates(list: List<*>) {
        for (item in list.distinct()) {
            val first = items.indexOf(item ?: continue)
            for (index in items.size - 1 downTo first + 1) {
                if (items[index] == item) {
                    items.removeAt(index)
                    notifyItemRemoved(index)
                }
            }
        }
    }

    fun removeItems(list: List<*>) {
        list.forEach { removeItem(it) }
    }

    fun moveItem(from: Int, to: Int) {
        items.add(to, items.removeAt(from))
        notifyItemMoved(from, to)
    }

    fun removeItemAt(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun removeItem(item: Any?) {
        val index = items.indexOf(item ?: return)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun setItem(index: Int, item: Any?) {
        items[index] = item ?: return
        notifyItemChanged(index)
    }

    /**
     * Puts the item in place of the equal one already listed and rebinds its row with the payload:
     * directly when the row is on screen in the recycler view, otherwise through a change notice.
     * An item that is not listed is ignored.
     */
    fun updateItem(recyclerView: RecyclerView, item: Any?, payload: Any? = null) {
        val index = items.indexOf(item ?: return)
        if (index < 0) return
        items[index] = item
        val holder = recyclerView.findViewHolderForAdapterPosition(index) as? FlowHolder<*>
        if (holder != null) {
            bind(holder, item, listOfNotNull(payload))
        } else {
            notifyItemChanged(index, payload)
        }
    }

    fun appendData(list: List<*>?) {
        val start = items.size
        list?.forEach { if (it != null) items.add(it) }
        notifyItemRangeInserted(start, items.size - start)
    }

    fun clearAllData() {
        items.clear()
        notifyDataSetChanged()
    }

    fun insertData(position: Int, list: List<*>?) {
        val added = list.orEmpty().filterNotNull()
        items.addAll(position, added)
        notifyItemRangeInserted(position, added.size)
    }

    fun setData(list: List<*>?) {
        items.clear()
        list?.forEach { if (it != null) items.add(it) }
        notifyDataSetChanged()
    }

    /**
     * Called by a holder when its view is attached to the window.
     */
    fun onHolderAttached(holder: FlowHolder<*>) {
    }

    /**
     * Called by a holder when its view is detached from the window.
     */
    fun onHolderDetached(holder: FlowHolder<*>) {
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        @Suppress("UNCHECKED_CAST")
        val holderClass = selectors.entries.firstOrNull { it.key.isInstance(item) }
            ?.let { (it.value as HolderSelector<Any>).select(item) }
            ?: holderClasses.firstOrNull { delegate.getModelClass(it)?.isInstance(item) == true }
            ?: throw IllegalStateException("No holder registered for ${item.javaClass.name}")
        val type = holderClasses.indexOf(holderClass)
        if (type >= 0) return type
        holderClasses.add(holderClass)
        return holderClasses.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlowHolder<*> {
        val holderClass = holderClasses[viewType]
        val view = LayoutInflater.from(parent.context)
            .inflate(delegate.getLayoutId(holderClass), parent, false)
        val constructor = holderClass.getDeclaredConstructor(View::class.java)
        constructor.isAccessible = true
        val holder = constructor.newInstance(view)
        holder.parentAdapter = this
        dispatch(holder, created = true)
        return holder
    }

    override fun onBindViewHolder(holder: FlowHolder<*>, position: Int) {
        bind(holder, items[position], emptyList())
    }

    override fun onBindViewHolder(holder: FlowHolder<*>, position: Int, payloads: MutableList<Any>) {
        bind(holder, items[position], payloads)
    }

    override fun onFailedToRecycleView(holder: FlowHolder<*>): Boolean = holder.shouldRecycle()

    /**
     * With payloads the holder first tries a partial update (matches); a full bind follows when
     * there are none or it returns false.
     */
    private fun bind(holder: FlowHolder<*>, item: Any, payloads: List<Any>) {
        @Suppress("UNCHECKED_CAST")
        val flowHolder = holder as FlowHolder<Any>
        flowHolder.data = item
        if (payloads.isEmpty() || !flowHolder.matches(item)) {
            flowHolder.onBind(item, payloads)
        }
        dispatch(holder, created = false)
    }

    private fun dispatch(holder: FlowHolder<*>, created: Boolean) {
        for (listener in listeners.toList()) {
            if (!listener.holderClass.isInstance(holder)) continue
            @Suppress("UNCHECKED_CAST")
            val typed = listener as HolderCallback<FlowHolder<*>>
            if (created) typed.onHolderCreated(holder) else typed.onHolderBindData(holder)
        }
    }
}
