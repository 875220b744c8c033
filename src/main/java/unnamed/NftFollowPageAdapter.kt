package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.live.voicebar.ui.tabs.nft.follow.FollowCollectionFragment
import com.live.voicebar.ui.tabs.nft.follow.FollowTokenFragment

/**
 * The pages of the NFT tab's follow page, in the order of its tab view: followed tokens, then
 * followed collections. [getItem] hands back the instance that is showing.
 */
class NftFollowPageAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = arrayOfNulls<Fragment>(2)

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
        ?: (if (position == 0) FollowTokenFragment() else FollowCollectionFragment()).also { fragments[position] = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A page restored by the FragmentManager is another instance than getItem made: keep it.
        return super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
    }
}
