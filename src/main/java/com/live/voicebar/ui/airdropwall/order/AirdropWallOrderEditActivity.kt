/*
 * Lets a logged-in member edit the wallet address, Twitter ID and Discord handle of an airdrop
 * wall order. open() runs behind a login check, passes the order as the "__intent_data" parcelable
 * extra, and on success reads three string extras from the result intent, each defaulting to
 * empty. onCreate checks the member and the order, prefills the fields, and then has setupInputs
 * attach debounced watchers that recompute the submit button state. The watchers are kept in
 * fields so onDestroy can detach them. Submitting checks the wallet, then Discord, then Twitter,
 * and stops at the first blank one before it launches a coroutine with the entered values.
 */
package com.live.voicebar.ui.airdropwall.order

import android.os.Bundle
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AirdropWallOrder
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.TokenStore
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityAirdropWallOrderEditBinding
import unnamed.HostActivity
import unnamed.KeyboardHelper
import unnamed.bindTextDebouncer
import unnamed.doByLogin
import unnamed.doIntentAction
import unnamed.applyTopInset
import unnamed.resultIntent

class AirdropWallOrderEditActivity : BaseBiTeaActivity() {

    companion object {
        /**
         * A missing result intent or a missing extra yields "", so success always receives three
         * non-null strings.
         */
        fun open(
            activity: HostActivity,
            order: AirdropWallOrder,
            success: (address: String, twitter: String, discord: String) -> Unit
        ) {
            activity.doByLogin {
                activity.doIntentAction<AirdropWallOrderEditActivity>(
                    params = {
                        putExtra("__intent_data", order)
                    },
                    success = { result ->
                        val intent = result.resultIntent
                        val address = intent?.getStringExtra("order_address") ?: ""
                        val twitter = intent?.getStringExtra("order_twitter") ?: ""
                        val discord = intent?.getStringExtra("order_discord") ?: ""
                        success(address, twitter, discord)
                    },
                    fail = { result ->
                        result.error
                    }
                )
            }
        }
    }

    /**
     * The binding is inflated on first access, and setContentView in onCreate is that first
     * access, so every later use shares the same views.
     */
    internal val binding: ActivityAirdropWallOrderEditBinding by lazy {
        ActivityAirdropWallOrderEditBinding.inflate(layoutInflater)
    }
    internal val viewModel: AirdropWallOrderEditViewModel by viewModels()

    /**
     * These watchers are held only so that onDestroy can remove the exact instances that
     * bindTextDebouncer returned.
     */
    private var walletAddressWatcher: TextWatcher? = null
    private var discordWatcher: TextWatcher? = null
    private var twitterWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar {
            binding.frodoNavigation.applyTopInset(statusBarHeight)
        }
        binding.backIcon.setOnSafeClickListener {
            finish()
        }
        // A missing member finishes the screen with no toast. Only a missing order or an empty
        // order id shows one.
        val member = TokenStore.getMember()
        if (member == null) {
            finish()
            return
        }
        val order: AirdropWallOrder? = intent?.extras?.getParcelable("__intent_data")
        if (order == null || order.id.isEmpty()) {
            showToastMessage(getString(R.string.airdrop_wall_order_not_exist))
            finish()
            return
        }
        val address = order.address.orEmpty()
        if (address.isEmpty()) {
            Unit
        }
        // The check is isEmpty, not isBlank, so a stored Twitter value of " " is kept rather than
        // replaced by the member's screen name.
        var twitterId = order.twitter.orEmpty()
        if (twitterId.isEmpty()) {
            twitterId = member.twitterScreenName.orEmpty()
        }
        // 钱包地址不预填
        binding.walletAddress.setText("")
        binding.twitterId.setText(twitterId)
        binding.discord.setText(order.discord.orEmpty())
        // The setText calls above run before any watcher is attached, so they trigger nothing. The
        // explicit refreshSubmitButton sets the first state. The wallet field is always empty at
        // this point, so that first state is the not-valid one.
        setupInputs(orderId = order.id)
        refreshSubmitButton()
    }

    override fun onDestroy() {
        walletAddressWatcher?.let {
            binding.walletAddress.removeTextChangedListener(it)
        }
        walletAddressWatcher = null
        discordWatcher?.let {
            binding.discord.removeTextChangedListener(it)
        }
        discordWatcher = null
        twitterWatcher?.let {
            binding.twitterId.removeTextChangedListener(it)
        }
        twitterWatcher = null
        super.onDestroy()
    }

    /**
     * Each field gets its own period (500, 200 and 100) before refreshSubmitButton runs.
     */
    private fun setupInputs(orderId: String) {
        walletAddressWatcher = binding.walletAddress.bindTextDebouncer(
            period = 500,
            afterTextChanged = {
                refreshSubmitButton()
            }
        )
        discordWatcher = binding.discord.bindTextDebouncer(
            period = 200,
            afterTextChanged = {
                refreshSubmitButton()
            }
        )
        twitterWatcher = binding.twitterId.bindTextDebouncer(
            period = 100,
            afterTextChanged = {
                refreshSubmitButton()
            }
        )
        // The order of the checks sets which toast appears. With all three fields blank, only the
        // wallet toast shows, because each failed check returns before the next one.
        binding.submitMessage.setOnSafeClickListener {
            KeyboardHelper.hide(this)
            if (!validateWallet(true)) {
                return@setOnSafeClickListener
            }
            if (!validateDiscord(true)) {
                return@setOnSafeClickListener
            }
            if (!validateTwitter(true)) {
                return@setOnSafeClickListener
            }
            // The text is read after validation and passed untrimmed, along with orderId, to the
            // coroutine block.
            val address = binding.walletAddress.text?.toString().orEmpty()
            val discord = binding.discord.text?.toString().orEmpty()
            val twitter = binding.twitterId.text?.toString().orEmpty()
            lifecycleScope.launch(
                block = AirdropWallOrderEditActivityInitListenerClosure4x1(
                    this@AirdropWallOrderEditActivity,
                    orderId,
                    address,
                    discord,
                    twitter
                )
            )
        }
    }

    /**
     * isBlank treats whitespace-only input such as "  " as empty. showToast defaults to false, so
     * refreshSubmitButton validates silently.
     */
    internal fun validateDiscord(showToast: Boolean = false): Boolean {
        val discord = binding.discord.text?.toString().orEmpty()
        if (discord.isBlank()) {
            if (showToast) {
                showToastMessage(getString(R.string.airdrop_toast_discord_empty))
            }
            return false
        }
        return true
    }

    internal fun validateTwitter(showToast: Boolean = false): Boolean {
        val twitterId = binding.twitterId.text?.toString().orEmpty()
        if (twitterId.isBlank()) {
            if (showToast) {
                showToastMessage(getString(R.string.airdrop_twitter_empty))
            }
            return false
        }
        return true
    }

    internal fun validateWallet(showToast: Boolean = false): Boolean {
        val walletAddress = binding.walletAddress.text?.toString().orEmpty()
        if (walletAddress.isBlank()) {
            if (showToast) {
                showToastMessage(getString(R.string.airdrop_toast_wallet_address_empty))
            }
            return false
        }
        return true
    }

    internal fun refreshSubmitButton() {
        // The && chain short-circuits. A blank wallet skips the Discord and Twitter checks, and
        // the button gets false.
        val enabled = validateWallet() && validateDiscord() && validateTwitter()
        binding.submitMessage.updateTextColor(enabled)
    }

    override fun onPause() {
        super.onPause()
        KeyboardHelper.hide(this)
    }

    /**
     * The keyboard is hidden before the default back handling runs.
     */
    override fun onBackPressed() {
        KeyboardHelper.hide(this)
        super.onBackPressed()
    }

}
