/*
 * Builds a FlowAdapter only on the first read of value, registering the holder classes and then
 * running the initializer once.
 */
package unnamed

import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder

class LazyFlowAdapter(
    private val viewHolderClasses: Array<Class<out FlowHolder<*>>>,
    private val adapterInitializer: (adapter: FlowAdapter) -> Unit
) : Lazy<FlowAdapter> {

    private var adapter: FlowAdapter? = null

    override val value: FlowAdapter
        get() {
            if (adapter == null) {
                val newAdapter = FlowAdapter.builder().addHolders(*viewHolderClasses).build()
                // The adapter is stored before the initializer runs, so a reentrant read of value
                // inside the initializer returns it rather than building another.
                adapter = newAdapter
                adapterInitializer(newAdapter)
            }
            return adapter!!
        }

    override fun isInitialized(): Boolean = adapter != null
}
