package unnamed

import com.live.voicebar.ui.member.tabs.PostLikedContentInProfileFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of PostLikedContentInProfileFragment casts it here.
interface PostLikedContentInProfileFragment_GeneratedInjector {
    fun injectPostLikedContentInProfileFragment(fragment: PostLikedContentInProfileFragment)
}
