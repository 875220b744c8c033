/*
 * Supplies a two-tab pager for a topic: each position gets a new TopicPostFragment whose arguments
 * carry a tab code, and the page count comes from the tab-title array. Only the visible fragment
 * is resumed.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.ui.topic.TopicPostFragment

class TopicPagerAdapter(
    fragmentManager: FragmentManager,
    private val topic: Topic,
    private val context: Context?
) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Count is the title array's length, so adding a title also needs a matching branch in
     * createFragment, or that position throws.
     */
    override fun getCount(): Int {
        return getTabTitles().size
    }

    override fun getItem(position: Int): Fragment = createFragment(position)

    fun createFragment(position: Int): Fragment {
        val fragment: TopicPostFragment
        val args = Bundle()
        when (position) {
            0 -> {
                // Position 0 passes code 1 and position 1 passes code 2 under the same key, and
                // only the first fragment is marked selected.
                args.putInt("__intent_extra", 1)
                fragment = TopicPostFragment()
                fragment.selected = true
            }
            1 -> {
                args.putInt("__intent_extra", 2)
                fragment = TopicPostFragment()
            }
            else -> {
                throw IllegalArgumentException("Invalid adapter position: " + position)
            }
        }

        fragment.setArguments(args)
        return fragment
    }

    private fun getTabTitle(resId: Int): String {
        // Uses the given context when present, otherwise the app-wide one from AppContextProvider.
        return (context ?: AppContextProvider.get()).getString(resId)
    }

    fun getTabTitles() = arrayOf(
        getTabTitle(R.string.app_hot),
        getTabTitle(R.string.app_new)
    )

    companion object
}
