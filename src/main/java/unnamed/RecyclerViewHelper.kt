/*
 * Gives lists a default setup: setup keeps a layout manager that is already set, while
 * linearLayout, setupLinear and setupGrid replace it first; configure, prepare, applyDefaults and
 * setupDefaults all just call setup.
 */
package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Sets up a list: a vertical linear layout unless one is set already, and no change animation,
 * so items updated in place don't flash.
 */
object RecyclerViewHelper {

    @JvmStatic
    fun setup(recyclerView: RecyclerView): RecyclerView {
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Returns the same view so calls can be chained, as setupLinear does.
        return recyclerView
    }

    @JvmStatic fun configure(recyclerView: RecyclerView): RecyclerView = setup(recyclerView)
    @JvmStatic fun prepare(recyclerView: RecyclerView): RecyclerView = setup(recyclerView)
    @JvmStatic fun applyDefaults(recyclerView: RecyclerView): RecyclerView = setup(recyclerView)
    @JvmStatic fun setupDefaults(recyclerView: RecyclerView): RecyclerView = setup(recyclerView)

    /**
     * Always replaces the layout manager and leaves the item animator as it is.
     */
    @JvmStatic
    fun linearLayout(recyclerView: RecyclerView): RecyclerView {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        return recyclerView
    }

    @JvmStatic
    fun setupLinear(recyclerView: RecyclerView): RecyclerView = setup(linearLayout(recyclerView))

    /**
     * The grid is set first, so setup finds a layout manager and keeps it.
     */
    @JvmStatic
    fun setupGrid(recyclerView: RecyclerView, spanCount: Int): RecyclerView {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
        return setup(recyclerView)
    }
}
