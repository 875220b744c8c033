/*
 * Bottom sheet whose view is a lazily inflated binding. Tapping the download row runs the optional
 * dismiss callback and then dismisses the sheet. The callback is cleared in onDestroyView, so it
 * has to be set again after the view is recreated.
 */
package com.live.voicebar.ui.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.MediaSheetBinding

class MediaSheet : BaseSheetFragment() {
    private var onDismissListener: (() -> Unit)? = null

    fun getOnDismissListener(): (() -> Unit)? = onDismissListener

    fun setOnDismissListener(listener: (() -> Unit)?) {
        this.onDismissListener = listener
    }

    val binding by lazy { MediaSheetBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the lambda here stops the sheet from holding whatever the caller captured after
        // its view is gone.
        onDismissListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.downloadLayout.setOnSafeClickListener {
            getOnDismissListener()?.invoke()
            // Allowing state loss lets the dismiss go through even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
    }
}
