package unnamed

import com.live.voicebar.ui.tabs.nft.follow.FollowTokenFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of FollowTokenFragment casts it here.
interface FollowTokenFragment_GeneratedInjector {
    fun injectFollowTokenFragment(fragment: FollowTokenFragment)
}
