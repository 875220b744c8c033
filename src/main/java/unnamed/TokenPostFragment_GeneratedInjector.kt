package unnamed

import com.live.voicebar.ui.token.TokenPostFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of TokenPostFragment casts it here.
interface TokenPostFragment_GeneratedInjector {
    fun injectTokenPostFragment(fragment: TokenPostFragment)
}
