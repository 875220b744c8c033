package com.live.voicebar.ui.token

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the [ViewModelStore] of the fragment's hosting activity.
 */
@Suppress("UNCHECKED_CAST")
internal class ActivityStoreProducer(private val fragment: Fragment) :

    Function0<ViewModelStore> {

    /**
     * Looked up on each call, so the activity must be attached then or requireActivity throws.
     */
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
