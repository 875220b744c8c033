package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment

// 宿主Activity的viewModelStore
private inline val Fragment.activityViewModelStore
    get() = requireActivity().viewModelStore
