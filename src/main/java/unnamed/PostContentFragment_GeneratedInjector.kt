package unnamed

import com.live.voicebar.ui.member.tabs.PostContentFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of PostContentFragment casts it here.
interface PostContentFragment_GeneratedInjector {
    fun injectPostContentFragment(fragment: PostContentFragment)
}
