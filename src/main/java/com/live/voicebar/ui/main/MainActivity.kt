/*
 * Hosts the main tab screen: a tab host holding five fragments under a row of tab item views, plus
 * handling of the chat extra and deep links that arrive with its intents. Every tab change goes
 * through updateTabState. It shows the two guest tabs at once and sends the other three through
 * doByLogin, which either continues straight away or starts OneKeyLoginActivity with success and
 * failure callbacks. The companion keeps a weak reference to the live instance and a visibility
 * flag written in onResume and onPause. It also offers internal accessors for the binding, the
 * view model, the pending tab id and tab selection.
 */
package com.live.voicebar.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.BiTeaDeepLink
import com.live.voicebar.update.VersionUpdater
import com.live.voicebar.HandleDeepLinkActivity
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.receiver.NetworkType
import com.live.voicebar.app.AuthAction
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.detailv2.MeTabFragmentV5
import com.live.voicebar.ui.member.model.MemberViewModel
import com.live.voicebar.ui.message.ChatActivity
import com.live.voicebar.ui.tabs.Tab.TabId
import com.live.voicebar.ui.tabs.bottle.TabBottleFragment
import com.live.voicebar.ui.tabs.emotion.TabEmotionFragment
import com.live.voicebar.ui.tabs.message.TabMessageFragment
import com.live.voicebar.ui.tabs.park.TabParkFragment
import kotlinx.coroutines.launch
import unnamed.IntentActionHelper
import unnamed.LoginResult
import unnamed.MainTabsBinding
import unnamed.NetworkMonitor
import unnamed.PageAnnotation
import unnamed.StatTracker
import unnamed.TabSwitchEvent
import unnamed.checkAuth
import unnamed.launchActivity
import java.lang.ref.WeakReference

/**
 * The main screen: the tab bar (bottle, park, emotion, message, profile) over the tab fragments.
 */
@PageAnnotation(alternate = "main", name = "首页")
class MainActivity : BaseBiTeaActivity() {

    /**
     * Inflated on first use; setContentView in onCreate triggers it before initPages reads the tab
     * views.
     */
    private val binding: MainTabsBinding by lazy { MainTabsBinding.inflate(layoutInflater) }

    /**
     * ViewModelLazy's arguments are, in order, the model class, the store producer, the factory
     * producer and the creation-extras producer; the model is created on first access.
     */
    private val memberViewModel: MemberViewModel by ViewModelLazy(
        MemberViewModel::class,
        MainActivitySpecialInlinedViewModelsDefaultClosure2(this),
        MainActivitySpecialInlinedViewModelsDefaultClosure(this),
        MainActivitySpecialInlinedViewModelsDefaultClosure3(null, this)
    )

    // The chat to open, put in by openChatActivity.
    private val chatMemberSkip by lazy(MainActivitySpecialInlinedExtraDefaultClosure(this, "__intent_data", null))

    // The tab shown once the pages are set up.
    private var pendingTabId: Long = TabId.TabBottle.id

    /**
     * Registered in onCreate and unregistered in onDestroy; each change starts a coroutine on
     * lifecycleScope, so it is cancelled when the activity is destroyed.
     */
    private val networkMonitor = object : NetworkMonitor.Listener {
        override fun onNetworkChanged(netStatus: NetworkType) {
            lifecycleScope.launch(block = MainActivityNetworkMonitorOnNetWorkStateChangedClosure1x1())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar(MainActivityOnCreateClosure)
        // A weak reference, so the companion's lookup does not keep a destroyed activity from
        // being collected; from here on the companion lookups return this instance.
        current = WeakReference(this)
        // initPages needs the content view set above, because the tab host and tab items come from
        // the binding.
        initPages()
        initReceiver()
        NetworkMonitor.register(networkMonitor)
        checkNeedInstallApk()
        VersionUpdater.checkNeedUpdate(this)

        // Opens the chat only when the boolean extra is true and the extra data is a
        // ChatMemberSkipWrap with a non-null member; any other case does nothing.
        if (intent.getBooleanExtra("key_open_caht", false)) {
            (chatMemberSkip as? ChatActivity.Companion.ChatMemberSkipWrap)?.let { wrap ->
                wrap.member?.let { ChatActivity.open(it, wrap.sessionId, wrap.sessionType) }
            }
        }
        // BiTeaDeepLink sends its tab links back here with BROUGHT_TO_FRONT; dispatching those
        // again would start this screen over and over.
        val uri = intent.data
        // On a fresh launch the BROUGHT_TO_FRONT bit is clear, so the bitwise and gives 0 and the
        // link is dispatched.
        if (uri != null && intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT == 0) {
            BiTeaDeepLink.dispatchDeepLink(this, uri)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // On a reused instance, an intent that carries a link is handed to HandleDeepLinkActivity
        // rather than dispatched here; an intent without data is ignored.
        if (intent.data != null) {
            launchActivity<HandleDeepLinkActivity>(MainActivityOnNewIntentClosure(intent))
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityVisible = true
        // Park, message and profile are for members only: a guest back on one of them (after a
        // logout, say) is sent to login.
        val onMemberTab = binding.tabPark.isSelected || binding.tabMessage.isSelected || binding.tabProfile.isSelected
        // The selection state read here is the one showTab sets, so it reflects the last tab
        // shown.
        if (onMemberTab && !TokenStore.isLoggedIn()) {
            startLogin(
                MainActivityOnResumeInlinedDoByLoginDefaultClosure(checkAuth(AuthAction.Login, false), this),
                MainActivityOnResumeInlinedDoByLoginDefaultClosure2()
            )
        }
    }

    override fun onPause() {
        super.onPause()
        isActivityVisible = false
    }

    /**
     * Unregisters first, so the listener no longer launches on this activity's scope.
     */
    override fun onDestroy() {
        NetworkMonitor.unregister(networkMonitor)
        // Cleared only if it still points here, because a newer MainActivity may already have
        // replaced it.
        if (current?.get() === this) current = null
        super.onDestroy()
    }

    private fun initPages() {
        // setup must run before any addTab, because the tab host needs the fragment manager and
        // content container.
        binding.tabHost.setup(this, supportFragmentManager, android.R.id.tabcontent)
        // The order of these tabs matches tabItems, so each click listener's index refers to the
        // same tab.
        addTab("TabBottle", TabBottleFragment::class.java)
        addTab("TabPark", TabParkFragment::class.java)
        addTab("TabEmotion", TabEmotionFragment::class.java)
        addTab("TabMessage", TabMessageFragment::class.java)
        addTab("TabProfile", MeTabFragmentV5::class.java)
        tabItems().forEachIndexed { index, item ->
            item.setOnClickListener(MainActivityInitPagesClosure2(index, this))
        }
        lifecycleScope.launch(block = MainActivityInitPagesClosure3x1(this))
    }

    private fun addTab(tag: String, fragment: Class<*>) {
        // The tag is the key showTab later passes to onTabChanged; the fragment gets no arguments
        // bundle.
        binding.tabHost.addTab(binding.tabHost.newTabSpec(tag).setIndicator(tag), fragment, null)
    }

    private fun tabItems(): List<View> =
        listOf(binding.tabBottle, binding.tabPark, binding.tabEmotion, binding.tabMessage, binding.tabProfile)

    private fun initReceiver() {
        // Only TabSwitchEvent is acted on; its id goes through selectTabSafely, so an unknown id
        // falls back to the bottle tab.
        lifecycleScope.launch(block = MainActivityInitReceiverInlinedReceiveEventDefaultClosure(arrayOf()) { event ->
            (event as? TabSwitchEvent)?.let { selectTabSafely(this@MainActivity, it.tabId) }
        })
    }

    private fun checkNeedInstallApk() {
        lifecycleScope.launch(block = MainActivityCheckNeedInstallApkClosure())
    }

    // Bottle and emotion are open to guests; park, message and profile need a login first.
    private fun updateTabState(id: Long) {
        // Computed once up front and handed to each member-tab success callback.
        val shouldCheckProfile = checkAuth(AuthAction.Login, false)
        // An id that matches no branch changes nothing here.
        when (id) {
            TabId.TabBottle.id -> showTab(binding.tabBottle, "TabBottle")
            TabId.TabEmotion.id -> showTab(binding.tabEmotion, "TabEmotion")
            TabId.TabPark.id -> doByLogin(
                MainActivityUpdateTabStateLambdaInlinedDoByLoginDefaultClosure16x1(shouldCheckProfile, this, binding),
                MainActivityUpdateTabStateLambdaInlinedDoByLoginDefaultClosure16x2()
            )
            TabId.TabMessage.id -> doByLogin(
                MainActivityUpdateTabStateLambdaInlinedDoByLoginDefaultClosure16x3(shouldCheckProfile, this, binding),
                MainActivityUpdateTabStateLambdaInlinedDoByLoginDefaultClosure16x4()
            )
            TabId.TabProfile.id -> doByLogin(
                MainActivityUpdateTabStateLambdaInlinedDoByLoginDefaultClosure16x5(shouldCheckProfile, this, binding),
                MainActivityUpdateTabStateLambdaInlinedDoByLoginDefaultClosure16x6()
            )
        }
    }

    private fun showTab(item: View, tag: String) {
        // Selects exactly one item, compared by identity, and deselects the other four.
        tabItems().forEach { it.isSelected = it === item }
        // The tag must equal one given to addTab for the matching fragment to be shown.
        binding.tabHost.onTabChanged(tag)
    }

    // A member goes on at once; a guest logs in first.
    private fun doByLogin(success: (LoginResult) -> Unit, failed: (LoginResult) -> Unit) {
        // A member gets the success callback synchronously, with RESULT_OK and no data; no login
        // screen is started.
        if (TokenStore.isLoggedIn()) success(LoginResult(Activity.RESULT_OK, null))
        else startLogin(success, failed)
    }

    private fun startLogin(success: (LoginResult) -> Unit, failed: (LoginResult) -> Unit) {
        val intent = Intent(this, OneKeyLoginActivity::class.java)
        // The tracker extras are added before the start, so they travel with the login intent.
        StatTracker.putTrackerExtras(intent, this, OneKeyLoginActivity::class.java)
        IntentActionHelper.start(this, intent, success, failed)
    }

    companion object {
        private var current: WeakReference<MainActivity>? = null

        /** The main screen while it exists. */
        val activity: MainActivity? get() = current?.get()

        /**
         * This and the following lookups all return the same value as activity.
         */
        val currentActivity: MainActivity? get() = activity

        /**
         * Java callers see this function as currentActivityOrNull.
         */
        @JvmName("currentActivityOrNull")
        fun currentActivity(): MainActivity? = activity

        fun getCurrent(): MainActivity? = activity

        fun get(): MainActivity? = activity

        /** Whether the main screen is in the foreground (between onResume and onPause). */
        var isActivityVisible = false
            /**
             * Only the activity writes the flag; other code can only read it.
             */
            private set

        /**
         * Renamed for the JVM, because the property's getter already takes the name
         * isActivityVisible.
         */
        @JvmName("isVisible")
        fun isActivityVisible(): Boolean = isActivityVisible

        /** Routes a deep link inside the main screen. */
        fun openDeepLink(uri: Uri) {
            // Does nothing while no main screen exists.
            activity?.let { BiTeaDeepLink.dispatchDeepLink(it, uri) }
        }

        /** Opens the main screen, which then opens the chat with this member. */
        fun openChatActivity(context: Context, member: Member, sessionId: Long?, sessionType: Int?) {
            context.launchActivity<MainActivity>(MainActivityCompanionOpenChatActivityClosure(member, sessionId, sessionType))
        }

        internal fun bindingOf(activity: MainActivity): MainTabsBinding = activity.binding

        internal fun memberVmOf(activity: MainActivity): MemberViewModel = activity.memberViewModel

        /**
         * Unlike selectTabSafely, the id is passed as is, so an unknown id selects nothing.
         */
        internal fun selectTab(activity: MainActivity, id: Long) = activity.updateTabState(id)

        /** Selects the tab with this id; an unknown id shows the first tab. */
        internal fun selectTabSafely(activity: MainActivity, id: Long) =
            activity.updateTabState(TabId.values().firstOrNull { it.id == id }?.id ?: TabId.TabBottle.id)

        /**
         * Starts as the bottle tab's id.
         */
        internal fun getPendingTabId(activity: MainActivity): Long = activity.pendingTabId
    }
}
