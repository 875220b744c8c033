/*
 * Hands out the hosting activity's ViewModelStore, so any view model resolved through it is shared
 * at activity scope.
 */
package com.live.voicebar.ui.member.tabs

import androidx.fragment.app.Fragment

class PostContentFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) :
    kotlin.Function0<androidx.lifecycle.ViewModelStore> {
    /**
     * requireActivity throws if the fragment is not attached.
     */
    override operator fun invoke(): androidx.lifecycle.ViewModelStore =
        fragment.requireActivity().viewModelStore
}
