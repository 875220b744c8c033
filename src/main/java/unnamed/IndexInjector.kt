package unnamed

import com.live.voicebar.ui.tabs.home.IndexFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of IndexFragment casts it here.
interface IndexInjector {
    fun injectIndexFragment(instance: IndexFragment): IndexFragment
}
