package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.live.voicebar.ui.tabs.home.FollowFragment
import com.live.voicebar.ui.tabs.home.IndexFragment
import com.live.voicebar.ui.tabs.home.TabHomeDiscussFragment
import com.live.voicebar.ui.tabs.home.TabHomeNewsFragment
import com.norlavio.mojito.R

/**
 * The pages of the home tab: recommended posts, posts of followed members, discussion and news.
 * Each page has an id the hometab deep link can select it by.
 */
class HomePagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context?,
) : KeptPagesAdapter(fragmentManager, 4) {

    private val tabIds = arrayOf("recommend", "follow", "discuss", "news")

    private val titles = intArrayOf(R.string.home_tab_recommend, R.string.home_tab_follow, R.string.app_discuss, R.string.home_tab_news)

    override fun getPageTitle(position: Int): CharSequence = context?.getString(titles[position]) ?: ""

    override fun createPage(position: Int): Fragment = when (position) {
        0 -> IndexFragment()
        1 -> FollowFragment()
        2 -> TabHomeDiscussFragment()
        else -> TabHomeNewsFragment()
    }

    /** The page shown at [position], once made. */
    fun getFragment(position: Int): Fragment? = fragments.getOrNull(position)

    /** The position of the page with id [tabId]; -1 for none. */
    fun indexOfTab(tabId: String): Int = tabIds.indexOf(tabId)

    /** Every page made so far loads its first page again. */
    fun refreshPages() {
        fragments.forEach { fragment ->
            if (fragment is PageReloadable && fragment.isAdded) fragment.pageReload()
        }
    }
}
