/*
 * Activity-level view-model store for fragments, so view models outlive the fragment.
 */
package com.live.voicebar.ui.member.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal val Fragment.activityViewModelStoreAlt: ViewModelStore
    get() = requireActivity().viewModelStore
