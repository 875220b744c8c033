package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.live.voicebar.api.entity.ConfigTab
import com.live.voicebar.api.entity.ConfigTabType
import com.live.voicebar.ui.tabs.nft.HotCollectionFragment
import com.live.voicebar.ui.tabs.nft.HotTokenFragment
import com.live.voicebar.ui.tabs.nft.TwitterCollectionFragment
import com.live.voicebar.ui.tabs.nft.follow.NftFollowFragment
import com.norlavio.mojito.R

/**
 * The pages of the NFT tab: followed collections and tokens, hot collections (the default page),
 * hot tokens and the collections talked about on Twitter. Each page has an id a deep link can
 * select it by.
 */
class TabPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context?,
) : KeptPagesAdapter(fragmentManager, 4) {

    private val tabIds = arrayOf("follow", "hot", "token", "twitter")

    private val titles = intArrayOf(R.string.nft_tab_follow, R.string.nft_tab_hot, R.string.search_tab_token, R.string.collection_tab_twitter)

    fun count(): Int = count

    override fun getPageTitle(position: Int): CharSequence = context?.getString(titles[position]) ?: ""

    override fun createPage(position: Int): Fragment = when (position) {
        0 -> NftFollowFragment()
        1 -> HotCollectionFragment()
        2 -> HotTokenFragment()
        else -> TwitterCollectionFragment.createInstance(
            "tab_coll", ConfigTab(id = tabIds[position], type = ConfigTabType.TwitterIndex.type)
        )
    }

    /** The page shown at [position], once made. */
    fun fragmentAt(position: Int): Fragment? = fragments.getOrNull(position)

    /** The position of the page with id [tabId]; -1 for none. */
    fun indexOfTab(tabId: String): Int = tabIds.indexOf(tabId)

    /** Tells each page made so far that it is shown ([visible]) or not. */
    fun notifyVisibilityChanged(visible: Boolean) {
        fragments.forEach { fragment ->
            if (fragment is CoreFragment && fragment.isAdded) fragment.onUserVisibleChanged(visible && fragment.isResumed)
        }
    }
}

/** Hands a page its current visibility, for hosts that switch pages without resuming them. */
object FragmentVisibility {
    @JvmStatic
    fun dispatchVisibility(fragment: Fragment) {
        if (fragment is CoreFragment && fragment.isAdded) {
            fragment.onUserVisibleChanged(fragment.isResumed && !fragment.isHidden)
        }
    }
}
