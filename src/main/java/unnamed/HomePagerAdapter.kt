package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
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
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabIds = arrayOf("recommend", "follow", "discuss", "news")

    private val titles = intArrayOf(R.string.home_tab_recommend, R.string.home_tab_follow, R.string.app_discuss, R.string.home_tab_news)

    private val fragments = arrayOfNulls<Fragment>(tabIds.size)

    override fun getCount(): Int = tabIds.size

    override fun getPageTitle(position: Int): CharSequence = context?.getString(titles[position]) ?: ""

    override fun getItem(position: Int): Fragment = fragments[position] ?: when (position) {
        0 -> IndexFragment()
        1 -> FollowFragment()
        2 -> TabHomeDiscussFragment()
        else -> TabHomeNewsFragment()
    }.also { fragments[position] = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A page restored by the FragmentManager is another instance than getItem made: keep it.
        return super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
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
