/*
 * Shows one member-related list screen, picked by a tab-name string from the launching intent,
 * together with a member and a post that also come from intent extras. onCreate pads the navigator
 * below the status bar and sets its title from the same tab name. It then calls setupFragment,
 * which builds the matching fragment, gives it the member id, tab name and post id as arguments,
 * and adds it to content_box through switchFragment. When an extra is missing, the defaults are an
 * empty tab name, Member(0) and Post(0), so the else branches below are taken.
 */
package com.live.voicebar.ui.member

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.member.tabs.AttrContentFragment
import com.live.voicebar.ui.member.tabs.BlockListFragment
import com.live.voicebar.ui.member.tabs.FansContentFragment
import com.live.voicebar.ui.member.tabs.LikedContentFragment
import com.live.voicebar.ui.member.tabs.PostContentFragment
import com.live.voicebar.ui.member.tabs.PostLikedMemberListFragment
import unnamed.ActivityInteractiveContentBinding
import unnamed.ContextUtils
import com.live.voicebar.app.BaseBiTeaActivity
import unnamed.PageAnnotation

@PageAnnotation(
    name = "互动页",
    alternate = "interactive"
)
class InteractiveContentActivity : BaseBiTeaActivity() {

    private val binding by lazy { ActivityInteractiveContentBinding.inflate(layoutInflater) }
    /**
     * A missing or non-String extra gives "", which selects PostContentFragment and an empty
     * title.
     */
    private val tabName by lazy { intent?.extras?.get("__intent_extra") as? String ?: "" }
    /**
     * The fallback Member(0) means a member id of 0 reaches the fragment's arguments.
     */
    private val member by lazy {
        intent?.extras?.get("__intent_data") as? Member
            ?: Member(0)
    }
    private val post by lazy {
        intent?.extras?.get("__key_post_info") as? Post
            ?: Post(0)
    }

    /**
     * The creator lambda runs only when no fragment is already registered under this activity's
     * tag. Otherwise the existing fragment is removed and nothing is added.
     */
    private fun switchFragment(creator: () -> Fragment) {

        // fragment already added under this activity's tag
        val fragment = supportFragmentManager.findFragmentByTag(ContextUtils.tagOf(this))

        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment)
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .add(com.norlavio.mojito.R.id.content_box, creator(), ContextUtils.tagOf(this))
                .commit()
        }
    }

    private fun setupFragment() {

        switchFragment {

            when (tabName) {
                "关注列表" -> AttrContentFragment()
                "粉丝列表" -> FansContentFragment()
                "点赞列表" -> LikedContentFragment()
                "帖子点赞列表" -> PostLikedMemberListFragment()
                "黑名单" -> BlockListFragment()
                else -> PostContentFragment()
            }.apply {

                // Every fragment type gets the same three entries, whichever branch produced it.
                arguments = Bundle(3).also {

                    it.putLong("__arguments_data", member.memberId)
                    it.putString("const_TRACKER", tabName)
                    it.putLong("__key_post_id", post.id)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar {
            binding.navigator.setPadding(0, statusBarHeight, 0, 0)
        }
        binding.navigator.setOnBackListener { finish() }
        // Two tab names map to string resources. The post-liked tab reuses the plain liked-list
        // text, and any other name, including "", is shown as is.
        binding.navigator.setTitle(
            when (tabName) {
                "关注列表" -> getString(R.string.attension_title)
                "粉丝列表" -> getString(R.string.fans_title)
                "点赞列表" -> tabName
                "帖子点赞列表" -> "点赞列表"
                "黑名单" -> "黑名单"
                else -> tabName
            }
        )

        // This runs after setContentView so that content_box is in the layout when the add
        // transaction executes.
        setupFragment()
    }

    override fun onResume() {
        super.onResume()
    }
}
