/*
 * Returns the host activity's ViewModelStore, so ViewModels obtained through it are scoped to the
 * activity rather than the fragment.
 */
package com.live.voicebar.ui.topic

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProducer(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
