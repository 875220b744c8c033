package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Creates the `CreationExtras` to be used when initializing the ViewModel from Activity.
 *
 * @param fragment The fragment which uses the property delegate.
 * @param extrasProducer A lambda that supplies the extras, or `null` to get extras from
 * fragment's activity.
 */

class CollectionListingFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * A non-null producer fully replaces the activity's default extras; the defaults are used only
     * when the producer is null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
