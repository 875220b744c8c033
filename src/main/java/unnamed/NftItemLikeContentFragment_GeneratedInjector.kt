package unnamed

import com.live.voicebar.ui.member.tabs.NftItemLikeContentFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of NftItemLikeContentFragment casts it here.
interface NftItemLikeContentFragment_GeneratedInjector {
    fun injectNftItemLikeContentFragment(fragment: NftItemLikeContentFragment)
}
