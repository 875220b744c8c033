package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.live.voicebar.ui.search.tabs.SearchMemberFragment
import com.live.voicebar.ui.search.tabs.SearchNftFragment
import com.live.voicebar.ui.search.tabs.SearchPostFragment
import com.live.voicebar.ui.search.tabs.SearchTokenFragment
import com.live.voicebar.ui.search.tabs.SearchTopicFragment

/**
 * The search screen's tabs, in the order of its titles: tokens, collections, posts, topics,
 * members. [getItem] hands back the instance that is showing, so the screen can pass it a keyword.
 */
class SearchPagerAdapter(
    fragmentManager: FragmentManager,
    private val titles: Array<String>,
) : KeptPagesAdapter(fragmentManager, 5) {

    override fun getPageTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }

    override fun createPage(position: Int): Fragment = when (position) {
        0 -> SearchTokenFragment()
        1 -> SearchNftFragment()
        2 -> SearchPostFragment()
        3 -> SearchTopicFragment()
        else -> SearchMemberFragment()
    }
}
