package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A pager of [count] pages, only the page shown resumed, that keeps the instance showing at each
 * position: [getItem] hands back the page it made, or the one the FragmentManager restored.
 */
abstract class KeptPagesAdapter(fragmentManager: FragmentManager, count: Int) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    protected val fragments = arrayOfNulls<Fragment>(count)

    /** Makes the page at [position]. */
    protected abstract fun createPage(position: Int): Fragment

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position] ?: createPage(position).also { fragments[position] = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A page restored by the FragmentManager is another instance than getItem made: keep it.
        return super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
    }
}
