/*
 * Supplies the hosting activity's default ViewModelProvider.Factory, so view models are built with
 * the activity's own creation logic.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

class PostContentFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment) :
    kotlin.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override operator fun invoke(): androidx.lifecycle.ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
