/*
 * Runs a RecyclerView view holder that is also a LifecycleOwner, so bound content can follow the
 * item view's window attachment. Attach moves the lifecycle to ON_RESUME and detach moves it
 * through ON_PAUSE and ON_STOP. Each change is also reported to the owning FlowAdapter. Subclasses
 * supply matching and binding, while attach and detach hooks run at fixed points between those
 * lifecycle events.
 */
package androidx.recyclerview.flow.adapter

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

abstract class FlowHolder<T : Any>(view: View) : RecyclerView.ViewHolder(view), LifecycleOwner {

    interface HolderConsumer<SH : RecyclerView.ViewHolder> {
        fun accept(holder: SH)
    }

    /**
     * Created lazily, so the registry starts in its initial state until the first attach or
     * lifecycle query.
     */
    private val mLifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    val lifecycleRegistry: LifecycleRegistry
        get() = mLifecycleRegistry

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    lateinit var parentAdapter: FlowAdapter
    lateinit var data: T
    var context: Context
        private set

    init {
        context = view.context
        // parentAdapter is lateinit, so it must be assigned before the view first attaches or
        // detaches, otherwise the callback throws.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                // ON_PAUSE comes before onDetached and ON_STOP after it, so observers stop
                // resuming work before the subclass tears down.
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                onDetached()
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                parentAdapter.onHolderDetached(this@FlowHolder)
            }

            override fun onViewAttachedToWindow(v: View) {
                // onAttached runs before ON_RESUME, so the subclass is ready before resumed
                // observers start.
                onAttached()
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                parentAdapter.onHolderAttached(this@FlowHolder)
            }
        })
    }

    fun updateContext(context: Context) {
        this.context = context
    }

    abstract fun matches(data: T): Boolean

    open fun shouldRecycle(): Boolean {
        return false
    }

    /**
     * The payload overload ignores payloads by default and falls back to a full bind, so
     * subclasses only override it for partial updates.
     */
    open fun onBind(data: T, payloads: List<Any>) {
        onBind(data)
    }

    abstract fun onBind(data: T)

    protected open fun onAttached() {
    }

    protected open fun onResumed() {
    }

    protected open fun onDetached() {
    }
}
