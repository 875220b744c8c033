/*
 * A form for creating a price reminder on a collection: the user picks a collection, a direction
 * (up or down) and a target price, then submits it. The selection sheets, the price field and the
 * remove and clear buttons each update selectedCollection, direction or the text field, then call
 * refreshState. refreshState recomputes whether the form is complete and whether the price lies
 * past the current floor. Submitting repeats these checks, then calls the view model. On success
 * the new reminder is returned as the activity result. On failure the collection is reloaded and
 * the form is redrawn.
 */
package com.live.voicebar.ui.tabs.nft.notify

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionPriceRemind
import com.live.voicebar.api.entity.PriceRemind
import com.live.voicebar.api.entity.PriceRemindDirection
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.CollectionCreateRemindBinding
import unnamed.CollectionParser
import unnamed.applyStatusBarInset

class CollectionCreateRemindActivity : BaseBiTeaActivity() {
    private val binding by lazy {
        CollectionCreateRemindBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<CollectionRemindViewModel>()

    /**
     * Null means no collection is chosen. bindCollection shows either the picker button or the
     * collection card based on this.
     */
    private var selectedCollection: Collection? = null
    /**
     * Defaults to Up. isPriceTriggered compares the input against the floor price using this
     * direction.
     */
    private var direction: PriceRemindDirection = PriceRemindDirection.Up
    /**
     * Kept in a field so onDestroy can detach the same instance from the price field.
     */
    private var priceWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The root stays hidden until the setupStatusBar callback reveals it and pads the top bar
        // by statusBarHeight, so the layout never appears without that inset.
        binding.root.visibility = View.INVISIBLE

        setupStatusBar {
            binding.root.visibility = View.VISIBLE
            binding.topBarLayout.applyStatusBarInset(statusBarHeight)
        }

        binding.backIcon.setOnSafeClickListener {
            onBackPressed()
        }

        binding.itemSelectButton.setOnSafeClickListener {
            RemindCollectionSelectSheet().apply {
                setOnCollectionSelected { selected ->
                    selectedCollection = selected
                    // bindCollection runs before refreshState, because the validity and warning
                    // checks read the newly selected collection's floor price.
                    bindCollection()
                    refreshState()
                }
            }.show(supportFragmentManager, RemindCollectionSelectSheet::class.simpleName)
        }

        binding.remindTypeLayout.setOnSafeClickListener {
            // The current direction is passed in so the sheet opens with it preselected.
            RemindDirectionSelectSheet.newInstance(direction).apply {
                onDirectionSelected = { selected ->
                    direction = selected
                    refreshDirectionText()
                    refreshState()
                }
            }.show(supportFragmentManager, RemindDirectionSelectSheet::class.simpleName)
        }

        priceWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while the field holds text.
                binding.notifyPriceClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                refreshState()
            }
        }.also(binding.notifyPrice::addTextChangedListener)

        binding.createNotify.setOnSafeClickListener {
            val collection = selectedCollection
            if (collection == null) {
                showToastMessage("项目不能为空")
                return@setOnSafeClickListener
            }
            // parseInputPrice returns null for both empty and non-numeric text, such as "" or
            // "abc".
            if (parseInputPrice() == null) {
                showToastMessage("数值不能为空")
                return@setOnSafeClickListener
            }
            // The same warning text that refreshState put into priceDesc is reused as the toast.
            if (!isPriceTriggered()) {
                showToastMessage(binding.priceDesc.text.toString())
                return@setOnSafeClickListener
            }

            lifecycleScope.launch {
                SDProgressHUD.show(this@CollectionCreateRemindActivity)
                // The raw field text is sent, not the parsed float, so "1.50" goes out exactly as
                // typed.
                val response = viewModel.addCollectionPriceRemind(
                    collection.collectionId,
                    binding.notifyPrice.text.toString(),
                    direction,
                )
                // The HUD is dismissed before the response is checked, so it closes on both
                // success and failure.
                ProgressHUB.dismissFromContext(this@CollectionCreateRemindActivity)

                if (response != null) {
                    finishWith(collection, response)
                    return@launch
                }

                // Creation failed: reload the collection and refresh the form
                val freshCollection = viewModel.fetchCollectionsByIds(
                    listOf(collection.collectionId),
                    CollectionPrecision.Time1H,
                )?.firstOrNull()

                // If the refetch fails or returns an empty list, the form keeps the old collection
                // unchanged.
                if (freshCollection != null) {
                    selectedCollection = freshCollection
                    bindCollection()
                    refreshState()
                }
            }
        }

        binding.removeCollection.setOnSafeClickListener {
            selectedCollection = null
            bindCollection()
            refreshState()
        }

        binding.notifyPriceClear.setOnSafeClickListener {
            binding.notifyPrice.text.clear()
            refreshState()
        }

        bindCollection()
        refreshDirectionText()
        refreshState()
    }

    override fun onDestroy() {
        priceWatcher?.let(binding.notifyPrice::removeTextChangedListener)
        priceWatcher = null
        super.onDestroy()
    }

    private fun finishWith(collection: Collection, remind: PriceRemind) {
        // priceAvatar is set on the reminder before it is wrapped in a one-element list under the
        // "__intent_data" extra.
        val priceIcon = CollectionParser.priceIconUri(collection)
        remind.priceAvatar = priceIcon
        finishWithResultOK(
            Intent().putExtra(
                "__intent_data",
                CollectionPriceRemind(collection, listOf(remind)),
            )
        )
    }

    private fun bindCollection() {
        val collection = selectedCollection
        if (collection == null) {
            binding.collectionLayout.visibility = View.GONE
            binding.itemSelectButton.visibility = View.VISIBLE
            return
        }

        binding.collectionLayout.visibility = View.VISIBLE
        binding.itemSelectButton.visibility = View.GONE
        loadImageSourceWithDefaults(binding.collectionAvatar, CollectionParser.avatarUri(collection))
        binding.collectionName.text = collection.name
        binding.collectionCount.text = CollectionParser.countText(collection)
        loadImageSourceWithDefaults(binding.priceIcon, CollectionParser.priceIconUri(collection))
    }

    private fun refreshState() {
        // valid needs both a chosen collection and a parsable price. triggered can only be true
        // when valid is true.
        val valid = selectedCollection != null && parseInputPrice() != null
        val triggered = valid && isPriceTriggered()
        binding.createNotify.updateTextColor(triggered)
        // The price box is marked and the warning is shown exactly when the input is complete but
        // on the wrong side of the floor. The create button is coloured only when triggered is
        // true.
        binding.notifyPriceBox.isSelected = valid && !triggered
        binding.priceDesc.text = when (direction) {
            PriceRemindDirection.Up -> getString(R.string.floor_alert_up_warning)
            PriceRemindDirection.Down -> getString(R.string.floor_alert_down_warning)
        }
        // INVISIBLE keeps the warning's space in the layout, so showing or hiding it does not
        // shift the rows below.
        binding.priceDesc.visibility = if (valid && !triggered) View.VISIBLE else View.INVISIBLE
    }

    private fun refreshDirectionText() {
        binding.remindTypeText.text = if (direction == PriceRemindDirection.Up) {
            getString(R.string.floor_alert_up)
        } else {
            getString(R.string.floor_alert_down)
        }
    }

    /**
     * Uses Kotlin's toFloatOrNull on the field text. Surrounding spaces or an empty field yield
     * null.
     */
    private fun parseInputPrice(): Float? = binding.notifyPrice.text.toString().toFloatOrNull()

    /**
     * The result is true only when the target lies beyond the collection's originFloorPrice in the
     * chosen direction. For example, with a floor of 1.5, Up with input 2 gives true, while Up
     * with input 1 gives false and shows the warning. A missing collection, price or floor always
     * gives false.
     */
    private fun isPriceTriggered(): Boolean {
        val collection = selectedCollection ?: return false
        val originPrice = collection.price?.originFloorPrice ?: return false
        val inputPrice = parseInputPrice() ?: return false
        return when (direction) {
            PriceRemindDirection.Up -> inputPrice > originPrice
            PriceRemindDirection.Down -> inputPrice < originPrice
        }
    }
}
