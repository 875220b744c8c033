package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.live.voicebar.ui.airdropwall.history.AirdropWallHistoryFragment
import com.live.voicebar.ui.airdropwall.home.AirdropWallHomeFragment
import com.live.voicebar.ui.airdropwall.my.AirdropWallMyFragment

/**
 * The airdrop wall's tabs, in the order of its titles: the wall, my airdrops, past activities.
 * [getItem] hands back the instance that is showing.
 */
class AirdropWallPagerAdapter(
    fragmentManager: FragmentManager,
    private val titles: List<String>,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = arrayOfNulls<Fragment>(3)

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }

    override fun getItem(position: Int): Fragment = fragments[position] ?: when (position) {
        0 -> AirdropWallHomeFragment()
        1 -> AirdropWallMyFragment()
        else -> AirdropWallHistoryFragment()
    }.also { fragments[position] = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A page restored by the FragmentManager is another instance than getItem made: keep it.
        return super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
    }
}
