/*
 * Shows a bottom sheet where the user picks whether a price reminder fires on a rise or on a fall.
 * newInstance stores the current direction's string in the arguments, and onViewCreated reads it
 * back and highlights the matching row. Tapping a row updates the highlight, reports the choice
 * through onDirectionSelected and dismisses the sheet. The callback is set by the caller after
 * construction and is cleared in onDestroyView.
 */
package com.live.voicebar.ui.tabs.nft.notify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.api.entity.PriceRemindDirection
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.SheetRemindDirectionSelectBinding

class RemindDirectionSelectSheet : BaseSheetFragment() {

    /**
     * Set by the host to receive the picked direction; it is invoked once per row tap, just before
     * the sheet dismisses itself.
     */
    var onDirectionSelected: ((PriceRemindDirection) -> Unit)? = null
    /**
     * Defaults to Up, which stays in effect when no argument was passed.
     */
    private var selectedDirection: PriceRemindDirection = PriceRemindDirection.Up

    private val binding by lazy { SheetRemindDirectionSelectBinding.inflate(layoutInflater) }

    private fun readDirectionArgument() {
        // Without arguments the method returns early and the default selection is kept.
        val direction = arguments?.getString(REMIND_DIRECTION) ?: return
        // Matches on the stored string, and any value equal to neither Up's nor Down's direction
        // falls back to Up.
        selectedDirection = when (direction) {
            PriceRemindDirection.Up.direction -> PriceRemindDirection.Up
            PriceRemindDirection.Down.direction -> PriceRemindDirection.Down
            else -> PriceRemindDirection.Up
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the listener here keeps the sheet from holding the caller's lambda once its
        // view is gone.
        onDirectionSelected = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must run before the final updateSelection so that the highlight reflects the
        // argument rather than the default.
        readDirectionArgument()
        binding.close.setOnSafeClickListener {
            dismissAllowingStateLoss()
        }
        binding.priceUpTo.setOnSafeClickListener {
            selectedDirection = PriceRemindDirection.Up
            updateSelection()
            onDirectionSelected?.invoke(PriceRemindDirection.Up)
            dismissAllowingStateLoss()
        }
        binding.priceDownTo.setOnSafeClickListener {
            selectedDirection = PriceRemindDirection.Down
            updateSelection()
            onDirectionSelected?.invoke(PriceRemindDirection.Down)
            dismissAllowingStateLoss()
        }
        updateSelection()
    }

    /**
     * Keeps exactly one of the two rows selected, mirroring selectedDirection.
     */
    private fun updateSelection() {
        when (selectedDirection) {
            PriceRemindDirection.Up -> {
                binding.priceUpTo.isSelected = true
                binding.priceDownTo.isSelected = false
            }
            PriceRemindDirection.Down -> {
                binding.priceUpTo.isSelected = false
                binding.priceDownTo.isSelected = true
            }
        }
    }

    companion object {
        private const val REMIND_DIRECTION = "remind_direction"

        /**
         * The direction is passed as its string form inside the arguments bundle, so it is still
         * present when the fragment is recreated.
         */
        fun newInstance(direction: PriceRemindDirection): RemindDirectionSelectSheet {
            val sheet = RemindDirectionSelectSheet()
            sheet.arguments = Bundle().apply {
                putString(REMIND_DIRECTION, direction.direction)
            }
            return sheet
        }
    }
}
