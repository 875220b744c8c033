/*
 * Returns the host activity's default view-model factory.
 */
package com.live.voicebar.ui.member.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal fun Fragment.activityViewModelFactory(): ViewModelProvider.Factory {
    // Throws when detached.
    return requireActivity().defaultViewModelProviderFactory
}
