package unnamed

import com.live.voicebar.ui.tabs.home.TabHomeNewsFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of TabHomeNewsFragment casts it here.
interface TabHomeNewsInjector {
    fun injectTabHomeNewsFragment(instance: TabHomeNewsFragment): TabHomeNewsFragment
}
