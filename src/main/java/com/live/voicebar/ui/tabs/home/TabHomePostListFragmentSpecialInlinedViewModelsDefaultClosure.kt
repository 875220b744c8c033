/*
 * Supplies the wrapped fragment itself as the owner, returning the same instance on every call.
 */
package com.live.voicebar.ui.tabs.home

import androidx.fragment.app.Fragment

/**
 * [viewModels] 委托所需的 Owner 生产者。
 */
class TabHomePostListFragmentSpecialInlinedViewModelsDefaultClosure(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
