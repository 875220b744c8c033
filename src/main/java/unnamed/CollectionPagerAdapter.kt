package unnamed

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ui.collection.CollectionItemListFragment
import com.live.voicebar.ui.collection.CollectionListingFragment
import com.live.voicebar.ui.collection.CollectionPostFragment
import com.live.voicebar.ui.collection.CollectionSaleFragment

/**
 * The pages of a collection's detail, in the order of its titles: discussion and Twitter posts
 * (the post page with tab type 0 and 1), listings, sales and items. The pages read the collection
 * from the screen's view model.
 */
class CollectionPagerAdapter(
    fragmentManager: FragmentManager,
    private val collection: Collection,
    private val titles: Array<String>,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = arrayOfNulls<Fragment>(5)

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }

    override fun getItem(position: Int): Fragment = fragments[position] ?: when (position) {
        0, 1 -> CollectionPostFragment().apply {
            arguments = Bundle().apply { putInt("__intent_extra", position) }
        }
        2 -> CollectionListingFragment()
        3 -> CollectionSaleFragment()
        else -> CollectionItemListFragment()
    }.also { fragments[position] = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A page restored by the FragmentManager is another instance than getItem made: keep it.
        return super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
    }

    /** The page at [position], once made. */
    fun getFragment(position: Int): Fragment? = fragments.getOrNull(position)
}
