package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
) : KeptPagesAdapter(fragmentManager, 5) {

    override fun getPageTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }

    override fun createPage(position: Int): Fragment = when (position) {
        0, 1 -> CollectionPostFragment().apply {
            arguments = Bundle().apply { putInt("__intent_extra", position) }
        }
        2 -> CollectionListingFragment()
        3 -> CollectionSaleFragment()
        else -> CollectionItemListFragment()
    }

    /** The page at [position], once made. */
    fun getFragment(position: Int): Fragment? = fragments.getOrNull(position)
}
