package unnamed

import com.live.voicebar.ui.tabs.nft.HotCollectionFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of HotCollectionFragment casts it here.
interface HotCollectionFragment_GeneratedInjector {
    fun injectHotCollectionFragment(fragment: HotCollectionFragment)
}
