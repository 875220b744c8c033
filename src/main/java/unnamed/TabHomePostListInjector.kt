package unnamed

import com.live.voicebar.ui.tabs.home.TabHomePostListFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of TabHomePostListFragment casts it here.
interface TabHomePostListInjector {
    fun injectTabHomePostListFragment(instance: TabHomePostListFragment): TabHomePostListFragment
}
