/*
 * Resolves extras for activity-scoped view models.
 */
package com.live.voicebar.ui.member.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal fun Fragment.activityViewModelExtrasAlt(extrasProducer: (() -> CreationExtras)?): CreationExtras {
    // Without a producer, the fragment must be attached or this throws.
    return extrasProducer?.invoke() ?: requireActivity().defaultViewModelCreationExtras
}
