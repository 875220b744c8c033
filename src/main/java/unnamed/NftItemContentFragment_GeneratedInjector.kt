package unnamed

import com.live.voicebar.ui.member.tabs.NftItemContentFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of NftItemContentFragment casts it here.
interface NftItemContentFragment_GeneratedInjector {
    fun injectNftItemContentFragment(fragment: NftItemContentFragment)
}
