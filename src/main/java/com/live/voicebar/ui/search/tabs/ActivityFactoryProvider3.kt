/*
 * Supplies a lambda that fetches the host activity's default view-model factory only when called.
 */
package com.live.voicebar.ui.search.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private val Fragment.activityViewModelFactory: () -> ViewModelProvider.Factory
    get() = { requireActivity().defaultViewModelProviderFactory }
