/*
 * Gives fragments the factory their host activity uses for view models.
 */
package com.live.voicebar.ui.member.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal fun Fragment.activityViewModelFactoryAlt(): ViewModelProvider.Factory {
    return requireActivity().defaultViewModelProviderFactory
}
