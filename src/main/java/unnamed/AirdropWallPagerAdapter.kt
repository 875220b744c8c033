package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
) : KeptPagesAdapter(fragmentManager, 3) {

    override fun getPageTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }

    override fun createPage(position: Int): Fragment = when (position) {
        0 -> AirdropWallHomeFragment()
        1 -> AirdropWallMyFragment()
        else -> AirdropWallHistoryFragment()
    }
}
