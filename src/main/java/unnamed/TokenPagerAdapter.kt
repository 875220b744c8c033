package unnamed

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.ui.token.TokenPostFragment
import com.norlavio.mojito.R

/**
 * The page of a token's detail: its discussion, the post page of sort type 1 (hot). The page
 * reads the token from the screen's view model.
 */
class TokenPagerAdapter(
    fragmentManager: FragmentManager,
    private val token: BitToken,
    private val context: Context,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = arrayOfNulls<Fragment>(1)

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = context.getString(R.string.token_tab_discuess)

    override fun getItem(position: Int): Fragment = fragments[position] ?: TokenPostFragment().apply {
        arguments = Bundle().apply { putInt("__intent_extra", 1) }
    }.also { fragments[position] = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A page restored by the FragmentManager is another instance than getItem made: keep it.
        return super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
    }

    /** The page at [position], once made. */
    fun fragmentAt(position: Int): Fragment? = fragments.getOrNull(position)
}
