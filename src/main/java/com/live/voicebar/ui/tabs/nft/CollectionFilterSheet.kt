/*
 * Shows a bottom sheet where the user picks a time window, a sort order and a chain for a
 * collection list, then returns the choices through confirmListener. newInstance stores the
 * starting values in the arguments as strings, and onViewCreated reads them into the three private
 * fields. Each option button keeps its enum value as the tag on its root view. A click copies that
 * tag into the matching field, then refreshes the highlight by comparing every root's tag with the
 * field. Confirm passes the three fields to confirmListener and dismisses, while exit only
 * dismisses.
 */
package com.live.voicebar.ui.tabs.nft

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.widget.InitItemSheetBtnInitItemSheetBtnClosure
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.CollectionFilterSheetBinding
import unnamed.ItemSheetButtonBinding
import unnamed.parseCollectionPrecision
import unnamed.parseCollectionSortType
import unnamed.setDrawables

class CollectionFilterSheet : BaseSheetFragment() {

    /**
     * Lazy, so onCreateView returns the same binding that the init and update methods later use.
     */
    private val binding by lazy {
        CollectionFilterSheetBinding.inflate(layoutInflater)
    }

    /**
     * These defaults stay in force when the sheet has no arguments or a key is missing, so a sheet
     * created without newInstance opens on Time24H, VolumeDown and All.
     */
    private var precision: CollectionPrecision = CollectionPrecision.Time24H
    private var sortType: CollectionSortType = CollectionSortType.VolumeDown
    private var chain: CollectionChain = CollectionChain.All

    /**
     * precision / sortType / chain
     */
    var confirmListener: ((
        precision: CollectionPrecision,
        sortType: CollectionSortType,
        chain: CollectionChain
    ) -> Unit)? = null
        set(value) {
            field = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the update calls at the end so the highlighted buttons reflect the
        // values passed in, not the field defaults.
        readArguments()
        binding.exit.setOnSafeClickListener {
            // Closes without calling confirmListener, so any choices made in the sheet are
            // discarded.
            dismissAllowingStateLoss()
        }
        initTimeButtons()
        initSortButtons()
        initChainButtons()
        binding.enter.setOnSafeClickListener {
            // The fields hold the argument values unless a click replaced them. If the listener is
            // null, the sheet simply closes.
            confirmListener?.invoke(precision, sortType, chain)
            dismissAllowingStateLoss()
        }
        // The init methods are the only place tags are set, so these updates must come after them.
        // Otherwise no root would carry a tag that matches the field.
        updatePrecisionSelection()
        updateSortSelection()
        updateChainSelection()
    }

    private fun readArguments() {
        arguments?.getString(PARAM_PRECISION)?.let {
            // A missing key leaves the field at its default. A present string is passed to
            // parseCollectionPrecision together with Time24H.
            precision = it.parseCollectionPrecision(CollectionPrecision.Time24H)
        }
        arguments?.getString(PARAM_SORT_TYPE)?.let {
            sortType = it.parseCollectionSortType(CollectionSortType.VolumeDown)
        }
        arguments?.getString(PARAM_CHAIN)?.let {
            // Compares the string with each chain's chain property, the same property newInstance
            // writes. Any other string, such as an unrecognised chain name, falls back to All.
            chain = when (it) {
                CollectionChain.All.chain -> CollectionChain.All
                CollectionChain.Solana.chain -> CollectionChain.Solana
                CollectionChain.Ethereum.chain -> CollectionChain.Ethereum
                else -> CollectionChain.All
            }
        }
    }

    private fun initTimeButtons() {
        // Shared by all six time buttons. If a view's tag is not a CollectionPrecision, the field
        // is left unchanged, but the highlight is still refreshed.
        val clickListener: (View) -> Unit = {
            val tag = it.tag
            if (tag is CollectionPrecision) {
                precision = tag
            }
            updatePrecisionSelection()
        }
        // In order, time1 to time6 carry 1H, 6H, 12H, 24H, 7D and 30D.
        binding.time1.run {
            val p = CollectionPrecision.Time1H
            val name = getString(R.string.nfts_sort_filter_1h)
            setupAsSelectable(name, p, clickListener)
        }
        binding.time2.run {
            val p = CollectionPrecision.Time6H
            val name = getString(R.string.nfts_sort_filter_6h)
            setupAsSelectable(name, p, clickListener)
        }
        binding.time3.run {
            val p = CollectionPrecision.Time12H
            val name = getString(R.string.nfts_sort_filter_12h)
            setupAsSelectable(name, p, clickListener)
        }
        binding.time4.run {
            val p = CollectionPrecision.Time24H
            val name = getString(R.string.nfts_sort_filter_24h)
            setupAsSelectable(name, p, clickListener)
        }
        binding.time5.run {
            val p = CollectionPrecision.Time7D
            val name = getString(R.string.nfts_sort_filter_7d)
            setupAsSelectable(name, p, clickListener)
        }
        binding.time6.run {
            val p = CollectionPrecision.Time30D
            val name = getString(R.string.nfts_sort_filter_30d)
            setupAsSelectable(name, p, clickListener)
        }
    }

    private fun updatePrecisionSelection() {
        val selectList = listOf(
            binding.time1.root,
            binding.time2.root,
            binding.time3.root,
            binding.time4.root,
            binding.time5.root,
            binding.time6.root,
        )
        selectList.forEach {
            val tag = it.tag
            // A button is highlighted only when its tag equals the field. For example, when
            // precision is Time7D only time5 is selected, and every other button is cleared.
            it.isSelected = tag == precision
        }
    }

    private fun initSortButtons() {
        val clickListener: (View) -> Unit = {
            val tag = it.tag
            if (tag is CollectionSortType) {
                sortType = tag
            }
            updateSortSelection()
        }
        // In order, sort1 to sort4 carry VolumeDown, DealDown, FloorPriceChangeUp and
        // FloorPriceChangeDown.
        binding.sort1.run {
            val s = CollectionSortType.VolumeDown
            val name = getString(R.string.app_volume)
            setupAsSelectable(name, s, clickListener)
        }
        binding.sort2.run {
            val s = CollectionSortType.DealDown
            val name = getString(R.string.nfts_cell_trand_count)
            setupAsSelectable(name, s, clickListener)
        }
        binding.sort3.run {
            val s = CollectionSortType.FloorPriceChangeUp
            val name = getString(R.string.nfts_sort_up)
            setupAsSelectable(name, s, clickListener)
        }
        binding.sort4.run {
            val s = CollectionSortType.FloorPriceChangeDown
            val name = getString(R.string.nfts_sort_down)
            setupAsSelectable(name, s, clickListener)
        }
    }

    private fun updateSortSelection() {
        val selectList = listOf(
            binding.sort1.root,
            binding.sort2.root,
            binding.sort3.root,
            binding.sort4.root
        )
        selectList.forEach {
            val tag = it.tag
            // Uses the same rule as the time buttons: only the button whose tag equals sortType
            // stays selected.
            it.isSelected = tag == sortType
        }
    }

    private fun initChainButtons() {
        val clickListener: (View) -> Unit = {
            val tag = it.tag
            if (tag is CollectionChain) {
                chain = tag
            }
            updateChainSelection()
        }
        binding.chain1.run {
            val c = CollectionChain.All
            val name = getString(R.string.app_all)
            setupAsSelectable(name, c, clickListener)
        }
        binding.chain2.run {
            val c = CollectionChain.Ethereum
            // The chain names are literal strings rather than resources, so they appear unchanged
            // in every locale.
            val name = "Ethereum"
            setupAsSelectable(name, c, clickListener)
        }
        binding.chain3.run {
            val c = CollectionChain.Solana
            val name = "Solana"
            setupAsSelectable(name, c, clickListener)
        }
    }

    private fun updateChainSelection() {
        val selectList = listOf(
            binding.chain1.root,
            binding.chain2.root,
            binding.chain3.root
        )
        selectList.forEach {
            val tag = it.tag
            // For example, when chain is Solana only chain3 is selected.
            it.isSelected = tag == chain
        }
    }

    companion object {

        /**
         * newInstance writes and readArguments reads using these keys, so the two must stay in
         * step.
         */
        private const val PARAM_PRECISION = "collection_filter_precision"

        private const val PARAM_SORT_TYPE = "collection_filter_sort_type"

        private const val PARAM_CHAIN = "collection_filter_chain"

        /**
         * Labels the button, stores [tag] on its root view and wires up the click.
         */
        private fun ItemSheetButtonBinding.setupAsSelectable(
            name: String,
            tag: Any,
            clickListener: (View) -> Unit,
        ) {
            content.setDrawables()
            // The same name is used for both the accessibility description and the visible text.
            root.contentDescription = name
            // The tag is the only link between a view and its value, since the click listeners and
            // the update methods read it back.
            root.tag = tag
            content.text = name
            root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
        }

        fun newInstance(
            precision: CollectionPrecision,
            sortType: CollectionSortType,
            chain: CollectionChain,
        ): CollectionFilterSheet {
            return CollectionFilterSheet().apply {
                arguments = Bundle().apply {
                    // Values travel as strings, and readArguments turns each one back into its
                    // enum.
                    putString(PARAM_PRECISION, precision.precision)
                    putString(PARAM_SORT_TYPE, sortType.sortType)
                    putString(PARAM_CHAIN, chain.chain)
                }
            }
        }

    }

}
