/*
 * Exposes the host activity's view-model store; reading it requires attachment.
 */
package com.live.voicebar.ui.member.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal val Fragment.activityViewModelStore: ViewModelStore
    get() = requireActivity().viewModelStore
