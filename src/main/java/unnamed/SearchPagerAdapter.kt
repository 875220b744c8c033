package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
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
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = arrayOfNulls<Fragment>(5)

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }

    override fun getItem(position: Int): Fragment = fragments[position] ?: when (position) {
        0 -> SearchTokenFragment()
        1 -> SearchNftFragment()
        2 -> SearchPostFragment()
        3 -> SearchTopicFragment()
        else -> SearchMemberFragment()
    }.also { fragments[position] = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A page restored by the FragmentManager is another instance than getItem made: keep it.
        return super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
    }
}
