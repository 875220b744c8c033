package unnamed

import com.live.voicebar.ui.tabs.home.TabHomeDiscussFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of TabHomeDiscussFragment casts it here.
interface TabHomeDiscussInjector {
    fun injectTabHomeDiscussFragment(instance: TabHomeDiscussFragment): TabHomeDiscussFragment
}
