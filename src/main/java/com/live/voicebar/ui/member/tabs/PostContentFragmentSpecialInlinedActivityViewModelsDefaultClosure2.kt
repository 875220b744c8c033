/*
 * Produces CreationExtras for a view model lookup, preferring a caller-supplied producer and
 * falling back to the hosting activity's defaults.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

class PostContentFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: kotlin.Function0<androidx.lifecycle.viewmodel.CreationExtras>?,
    private val fragment: Fragment
) : kotlin.Function0<androidx.lifecycle.viewmodel.CreationExtras> {
    override operator fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        var creationExtras =
            extrasProducer?.invoke()
        // Both a null producer and a producer that returns null end up here, so the result is
        // never null.
        if (creationExtras == null) {
            creationExtras = fragment.requireActivity().defaultViewModelCreationExtras
        }
        return creationExtras
    }
}
