package unnamed

import com.live.voicebar.ui.tabs.nft.follow.FollowCollectionFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of FollowCollectionFragment casts it here.
interface FollowCollectionFragment_GeneratedInjector {
    fun injectFollowCollectionFragment(fragment: FollowCollectionFragment)
}
