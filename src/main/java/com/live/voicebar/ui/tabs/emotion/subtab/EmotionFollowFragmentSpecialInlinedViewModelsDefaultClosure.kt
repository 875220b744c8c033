/*
 * Wraps a Fragment in a no-argument function that returns that same instance on every call.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.fragment.app.Fragment

/**
 * Fragment 提供器：返回当前持有的 Fragment 实例。
 */
class EmotionFollowFragmentSpecialInlinedViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
