package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * Detaches the adapters of scroll containers whose screen is going away, so that the adapters,
 * their holders and pages don't keep the destroyed views alive.
 */
object ScrollContainerFixer {
    @JvmStatic
    fun fixRecyclerView(view: RecyclerView) {
        view.adapter = null
    }

    @JvmStatic
    fun fixViewPager(view: ViewPager) {
        view.adapter = null
    }

    @JvmStatic
    fun fixViewPager2(view: ViewPager2) {
        view.adapter = null
    }
}
