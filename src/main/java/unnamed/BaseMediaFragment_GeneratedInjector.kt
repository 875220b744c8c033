package unnamed

import com.live.voicebar.ui.media.BaseMediaFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of BaseMediaFragment casts it here.
interface BaseMediaFragment_GeneratedInjector {
    fun injectBaseMediaFragment(fragment: BaseMediaFragment)
}
