package unnamed

import com.live.voicebar.ui.tabs.nft.HotTokenFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of HotTokenFragment casts it here.
interface HotTokenFragment_GeneratedInjector {
    fun injectHotTokenFragment(fragment: HotTokenFragment)
}
