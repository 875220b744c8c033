package unnamed

import com.live.voicebar.ui.search.tabs.SearchPostFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of SearchPostFragment casts it here.
interface SearchPostFragment_GeneratedInjector {
    fun injectSearchPostFragment(fragment: SearchPostFragment)
}
