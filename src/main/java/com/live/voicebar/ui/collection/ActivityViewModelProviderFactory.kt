package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment

// 宿主Activity的defaultViewModelProviderFactory
private inline val Fragment.activityViewModelProviderFactory
    get() = requireActivity().defaultViewModelProviderFactory
