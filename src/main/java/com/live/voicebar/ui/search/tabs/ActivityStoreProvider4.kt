/*
 * Returns a lambda reading the activity's view-model store, which throws if the fragment is
 * detached.
 */
package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private val Fragment.activityViewModelStore: () -> ViewModelStore
    get() = { requireActivity().viewModelStore }
