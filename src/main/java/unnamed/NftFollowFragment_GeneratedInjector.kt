package unnamed

import com.live.voicebar.ui.tabs.nft.follow.NftFollowFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of NftFollowFragment casts it here.
interface NftFollowFragment_GeneratedInjector {
    fun injectNftFollowFragment(fragment: NftFollowFragment)
}
