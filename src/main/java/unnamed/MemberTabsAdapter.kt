/*
 * Pager adapter for a member's profile tabs, where each tab pairs a display title with a tracker
 * string. updateTabs replaces the tab list and notifies the pager. getItem builds a fresh fragment
 * by matching the title, and returning POSITION_NONE from getItemPosition makes the pager rebuild
 * every page after a change. Each fragment gets the member id and its tab's tracker in its
 * arguments.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.live.voicebar.api.entity.Member
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ui.member.fragment.MemberDetailActionFragment
import com.live.voicebar.ui.member.fragment.MemberDetailItemListFragment
import com.live.voicebar.ui.member.tabs.NftItemLikeContentFragment
import com.live.voicebar.ui.member.tabs.PostContentFragment
import com.live.voicebar.ui.member.tabs.PostLikedContentInProfileFragment
import com.live.voicebar.ui.tabs.nft.TabInvalidateFragment

class MemberTabsAdapter(
    private val member: Member,
    fm: FragmentManager,
    private val emptyPostStringRes: Int
) : FragmentStatePagerAdapter(fm) {

    private val tabs = ArrayList<Pair<String, String>>()

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment {
        // An out-of-range position yields a placeholder fragment instead of an index error.
        if (position >= tabs.size) {
            return TabInvalidateFragment()
        }
        // Titles with no known match also fall back to the placeholder fragment.
        val frag: BaseBiTeaFragment = when (tabs[position].first) {
            "帖子" -> {
                val postContentFragment = PostContentFragment()
                postContentFragment.setEmptyHintRes(emptyPostStringRes)
                postContentFragment
            }
            "点赞" -> {
                PostLikedContentInProfileFragment()
            }
            "NFTs" -> {
                MemberDetailItemListFragment()
            }
            "活动" -> {
                MemberDetailActionFragment()
            }
            "喜欢" -> {
                NftItemLikeContentFragment()
            }
            else -> {
                TabInvalidateFragment()
            }
        }
        val args = Bundle(2)
        args.putLong("__arguments_data", member.memberId)
        args.putString("const_TRACKER", tabs[position].second)
        frag.arguments = args
        return frag
    }

    // POSITION_NONE: always recreate the pages
    override fun getItemPosition(fragment: Any): Int = -2


    fun getTitle(position: Int): String = if (position < tabs.size && position >= 0) {
            tabs[position].first
        } else ""

    fun getTrackers(): Array<String> = ArrayList<String>().apply {
        tabs.forEach {
            add(it.second)
        }
    }.toTypedArray()

    fun updateTabs(
        defaultTitle: List<Pair<String, String>>,
        titles: List<Pair<String, String>>
    ) {
        val newTabs = ArrayList<Pair<String, String>>().apply {
            addAll(defaultTitle)
        }
        val duplicate = ArrayList<Pair<String, String>>()
        for (op in titles) {
            if (!defaultTitle.contains(op)) {
                duplicate.add(op)
            }
        }
        // Entries of titles that are not already in defaultTitle go in front of the defaults and
        // keep their order; for example, defaults [A, B] and titles [C, A] give [C, A, B].
        newTabs.addAll(0, duplicate)
        // Nothing is reset or notified when the new list equals the current one.
        if (tabs == newTabs) return
        tabs.clear()
        tabs.addAll(newTabs)
        notifyDataSetChanged()
    }

    companion object
}
