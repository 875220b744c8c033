package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.live.voicebar.ui.tabs.nft.follow.FollowCollectionFragment
import com.live.voicebar.ui.tabs.nft.follow.FollowTokenFragment

/**
 * The pages of the NFT tab's follow page, in the order of its tab view: followed tokens, then
 * followed collections. [getItem] hands back the instance that is showing.
 */
class NftFollowPageAdapter(fragmentManager: FragmentManager) : KeptPagesAdapter(fragmentManager, 2) {

    override fun createPage(position: Int): Fragment = if (position == 0) FollowTokenFragment() else FollowCollectionFragment()
}
