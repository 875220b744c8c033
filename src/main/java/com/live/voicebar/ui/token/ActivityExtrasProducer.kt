package com.live.voicebar.ui.token

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies [CreationExtras] from the given producer, falling back to the
 * hosting activity's default extras.
 */
@Suppress("UNCHECKED_CAST")
internal class ActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) :
    () -> CreationExtras {

    /**
     * A null producer, or one that returns null, falls back to the activity's default extras, so
     * view models share the activity's scope.
     */
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
