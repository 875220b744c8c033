package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionFollowFragment
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionIndexFragment

/**
 * The pages of the moments tab, in the order of its header: 0 follow, 1 newest.
 */
class EmotionPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val context: Context?,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = arrayOfNulls<Fragment>(2)

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment =
        if (position == 0) EmotionFollowFragment() else EmotionIndexFragment()

    override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any {
        // A page restored by the FragmentManager is a different instance than getItem made, so
        // the one actually shown is kept here.
        return super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
    }

    fun getFragmentAt(position: Int): Fragment? = fragments.getOrNull(position)
}
