package unnamed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
) : KeptPagesAdapter(fragmentManager, 1) {

    override fun getPageTitle(position: Int): CharSequence = context.getString(R.string.token_tab_discuess)

    override fun createPage(position: Int): Fragment = TokenPostFragment().apply {
        arguments = Bundle().apply { putInt("__intent_extra", 1) }
    }

    /** The page at [position], once made. */
    fun fragmentAt(position: Int): Fragment? = fragments.getOrNull(position)
}
