package unnamed

import com.live.voicebar.ui.member.tabs.LikedContentFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of LikedContentFragment casts it here.
interface LikedContentFragment_GeneratedInjector {
    fun injectLikedContentFragment(fragment: LikedContentFragment)
}
