/*
 * Returns the hosting activity's default view model factory each time it is invoked.
 */
package com.live.voicebar.ui.token

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProducer(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Throws if the fragment is not yet attached to an activity.
        return fragment.requireActivity()
            .defaultViewModelProviderFactory
    }
}
