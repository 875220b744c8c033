package unnamed

import com.live.voicebar.ui.tabs.nft.TwitterCollectionFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of TwitterCollectionFragment casts it here.
interface TwitterCollectionFragment_GeneratedInjector {
    fun injectTwitterCollectionFragment(fragment: TwitterCollectionFragment)
}
