package unnamed

import com.live.voicebar.ui.tabs.emotion.subtab.EmotionIndexFragment

// Implemented by the fragment component (AppFragmentComponent): the Hilt base of EmotionIndexFragment casts it here.
interface EmotionIndexInjector {
    fun injectEmotionIndexFragment(fragment: EmotionIndexFragment)
}
