/*
 * Shows a fragment built from an inflated binding whose only behaviour is dismissing itself when
 * either of two views is tapped.
 */
package com.live.voicebar.ui.airdropwall.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.IntegralInfoBinding

class IntegralInfoSheet : BaseSheetFragment() {

    /**
     * Lazy inflation uses the fragment's own layoutInflater, so onCreateView returns the same root
     * on every call and ignores the inflater and container it is given.
     */
    private val binding by lazy { IntegralInfoBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismissAllowingStateLoss lets the tap close the fragment even after its state has been
        // saved.
        binding.close.setOnSafeClickListener { dismissAllowingStateLoss() }
        binding.button.setOnSafeClickListener { dismissAllowingStateLoss() }
    }
}
