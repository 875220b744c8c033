package unnamed

import com.live.voicebar.ui.tabs.home.FollowFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of FollowFragment casts it here.
interface FollowInjector {
    fun injectFollowFragment(instance: FollowFragment): FollowFragment
}
