/*
 * Shows a bottom sheet where the user picks a time precision, a sort order and a chain, then
 * passes the three choices back through confirmListener. newInstance stores the starting choices
 * as strings in the arguments Bundle, and onViewCreated reads them back into the three fields.
 * Each option button's root view carries its enum value as its tag. A click copies that tag into
 * the matching field, and the group's refresh method marks as selected only the button whose tag
 * equals the field. The listener is called only from the enter button; the exit button dismisses
 * without calling it.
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
import unnamed.SheetBitTokenFilterBinding
import unnamed.setDrawables
import unnamed.parseCollectionPrecision
import unnamed.parseCollectionSortType

class BitTokenFilterSheet : BaseSheetFragment() {

    companion object {

        /**
         * Each value is stored under its string key in the arguments Bundle, which the fragment
         * keeps across recreation; readArguments turns the strings back into enum values.
         */
        fun newInstance(
            precision: CollectionPrecision,
            sortType: CollectionSortType,
            chain: CollectionChain
        ): BitTokenFilterSheet {
            return BitTokenFilterSheet()
                .apply {
                    arguments = Bundle().apply {
                        putString("collection_filter_precision", precision.precision)
                        putString("collection_filter_sort_type", sortType.sortType)
                        putString("collection_filter_chain", chain.chain)
                    }
                }
        }
    }

    /**
     * These defaults stay in place when there are no arguments or a key is missing, because
     * readArguments only assigns fields whose string is present.
     */
    internal var precision: CollectionPrecision = CollectionPrecision.Time24H

    internal var sortType: CollectionSortType = CollectionSortType.VolumeDown

    internal var chain: CollectionChain = CollectionChain.All

    /**
     * The first access happens in onCreateView, so every later use in onViewCreated and the click
     * handlers works on that same inflated view tree.
     */
    val binding by lazy { SheetBitTokenFilterBinding.inflate(layoutInflater) }

    /**
     * It receives the three current choices at the moment enter is tapped, before the sheet
     * dismisses; if it is null, the sheet simply closes.
     */
    var confirmListener: ((CollectionPrecision, CollectionSortType, CollectionChain) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    /**
     * The order matters: arguments are read first so the fields hold the passed choices; the init
     * calls set the tags next; only then can the refresh calls compare each tag with its field and
     * mark the right buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        binding.exit.setOnSafeClickListener { dismissAllowingStateLoss() }
        initTimeButtons()
        initSortButtons()
        initChainButtons()
        binding.enter.setOnSafeClickListener {
            confirmListener?.invoke(
                precision, sortType, chain
            )
            dismissAllowingStateLoss()
        }
        refreshTimeButtons()
        refreshSortButtons()
        refreshChainButtons()
    }

    /**
     * A missing key makes getString return null, so the let block is skipped and the field keeps
     * its current value. For precision and sort type, the parse helpers get the same defaults as
     * the field initialisers.
     */
    fun readArguments() {
        arguments?.getString("collection_filter_precision")?.let {
            precision = it.parseCollectionPrecision(CollectionPrecision.Time24H)
        }
        arguments?.getString("collection_filter_sort_type")?.let {
            sortType = it.parseCollectionSortType(CollectionSortType.VolumeDown)
        }
        arguments?.getString("collection_filter_chain")?.let {
            // Unknown chain values fall back to All
            chain = when (it) {
                CollectionChain.All.chain -> CollectionChain.All
                CollectionChain.Solana.chain -> CollectionChain.Solana
                CollectionChain.Ethereum.chain -> CollectionChain.Ethereum
                else -> CollectionChain.All
            }
        }
    }

    fun initTimeButtons() {
        // The listener is shared by all six time buttons. A view whose tag is not a
        // CollectionPrecision leaves precision unchanged, but the group is still repainted.
        val clickListener: (View) -> Unit = {
            (it.tag as? CollectionPrecision)?.let { precision = it }
            refreshTimeButtons()
        }

        // Each button uses one label for both its visible text and its contentDescription. For
        // example, tapping time1 sets precision to Time1H, and refreshTimeButtons then selects
        // only time1.
        binding.time1.apply {
            val label = getString(R.string.nfts_sort_filter_1h)
            val type = CollectionPrecision.Time1H
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
        binding.time2.apply {
            val label = getString(R.string.nfts_sort_filter_6h)
            val type = CollectionPrecision.Time6H
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
        binding.time3.apply {
            val label = getString(R.string.nfts_sort_filter_12h)
            val type = CollectionPrecision.Time12H
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
        binding.time4.apply {
            val label = getString(R.string.nfts_sort_filter_24h)
            val type = CollectionPrecision.Time24H
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
        binding.time5.apply {
            val label = getString(R.string.nfts_sort_filter_7d)
            val type = CollectionPrecision.Time7D
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
        binding.time6.apply {
            val label = getString(R.string.nfts_sort_filter_30d)
            val type = CollectionPrecision.Time30D
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
    }

    /**
     * The three sort buttons follow the same tag pattern as the time buttons; sort1 holds
     * VolumeDown, which matches the field's default, so it is selected when no argument is passed.
     */
    fun initSortButtons() {
        val clickListener: (View) -> Unit = {
            (it.tag as? CollectionSortType)?.let { sortType = it }
            refreshSortButtons()
        }

        binding.sort1.apply {
            val label = getString(R.string.app_volume)
            val type = CollectionSortType.VolumeDown
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
        binding.sort2.apply {
            val label = getString(R.string.token_sort_change_up)
            val type = CollectionSortType.TokenPriceChangeUp
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
        binding.sort3.apply {
            val label = getString(R.string.token_sort_change_down)
            val type = CollectionSortType.TokenPriceChangeDown
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
    }

    /**
     * Only the All label comes from string resources; the Ethereum and Solana labels are literal
     * text. The buttons appear in the order All, Ethereum, Solana.
     */
    fun initChainButtons() {
        val clickListener: (View) -> Unit = {
            (it.tag as? CollectionChain)?.let { chain = it }
            refreshChainButtons()
        }

        binding.chain1.apply {
            val label = getString(R.string.app_all)
            val type = CollectionChain.All
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
        binding.chain2.apply {
            val label = "Ethereum"
            val type = CollectionChain.Ethereum
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
        binding.chain3.apply {
            val label = "Solana"
            val type = CollectionChain.Solana
            content.setDrawables()
            root.apply {
                contentDescription = label
                tag = type
                setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(clickListener))
            }
            content.apply {
                text = label
            }
        }
    }

    /**
     * The selection comes from comparing each root's tag with the current field using equals. If
     * no tag matches the current value, every button in the group ends up unselected.
     */
    internal fun refreshTimeButtons() {
        listOf(
            binding.time1,
            binding.time2,
            binding.time3,
            binding.time4,
            binding.time5,
            binding.time6,
        ).forEach {
            it.root.apply {
                isSelected = tag == precision
            }
        }
    }

    /**
     * Repaints the three sort buttons after any sortType change, using the same tag comparison.
     */
    internal fun refreshSortButtons() {
        listOf(
            binding.sort1,
            binding.sort2,
            binding.sort3
        ).forEach {
            it.root.apply {
                isSelected = tag == sortType
            }
        }
    }

    /**
     * Repaints the three chain buttons after any chain change, using the same tag comparison.
     */
    internal fun refreshChainButtons() {
        listOf(
            binding.chain1,
            binding.chain2,
            binding.chain3
        ).forEach {
            it.root.apply {
                isSelected = tag == chain
            }
        }
    }

}
