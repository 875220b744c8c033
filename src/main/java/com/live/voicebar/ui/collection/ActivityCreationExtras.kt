package com.live.voicebar.ui.collection

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// 宿主Activity的defaultViewModelCreationExtras
private fun Fragment.activityCreationExtras(extrasProducer: (() -> CreationExtras)?) =
    extrasProducer?.invoke()
        ?: requireActivity().defaultViewModelCreationExtras
