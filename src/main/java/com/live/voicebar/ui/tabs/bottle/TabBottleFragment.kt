/*
 * Runs the bottle tab: it reveals its lazily inflated view only after status-bar setup finishes,
 * then wires the match, camp and send-bottle entries and starts the view-lifecycle collectors.
 * Visibility changes drive everything that repeats: they refill the member pool, start or stop the
 * bottle container's loop, and send an exposure event. Each click handler follows the same gate.
 * With no activity, it does nothing. When logged in, it acts at once. Otherwise it opens
 * OneKeyLoginActivity through IntentActionHelper.start, passing closure objects that carry what
 * the handler captured.
 */
package com.live.voicebar.ui.tabs.bottle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gyf.immersionbar.ImmersionBar
import com.live.voicebar.analytics.StatPage
import com.live.voicebar.app.AuthAction
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.launchActivity
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.bottle.BottleSendDialog
import com.live.voicebar.ui.bottle.net.BottlesFetcher
import com.live.voicebar.ui.bottle.net.FakeMemberManager
import com.live.voicebar.ui.member.model.livestatus.LiveStatusRepository
import com.live.voicebar.ui.setting.youth.YouthRecordMgr
import com.zentafen.match.MatchActivity
import com.zentafen.setting.MatchSettingDialog
import com.zentafen.setting.tag.MatchTagDialog
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.AuthChecker
import unnamed.IntentActionHelper
import unnamed.LoadState
import unnamed.MemberUtils
import unnamed.PageAnnotation
import unnamed.StatTracker
import unnamed.StatusBarHelper
import unnamed.TabBottleBinding
import unnamed.BottleViewModel
import unnamed.TabFragmentListener

@PageAnnotation(
    name = "漂流瓶Tab",
    alternate = "page_tab_home"
)
/**
 * Implements TabFragmentListener. Its load-state callback is left empty, so this tab ignores
 * refresh and paging signals.
 */
class TabBottleFragment : BaseBiTeaFragment(), TabFragmentListener {

    /**
     * Inflated from the fragment's own layoutInflater, with no parent. The lazy value lives on the
     * fragment and is never cleared, so a recreated view reuses the same root and child views.
     */
    internal val binding by lazy { TabBottleBinding.inflate(layoutInflater) }

    /**
     * Scoped to the host activity, so the instance handed to BottleSendDialog is the one other
     * screens of that activity share.
     */
    private val viewModel by activityViewModels<BottleViewModel>()

    //房间状态 接口
    private val liveStatusRepository = LiveStatusRepository()

    companion object {
        val TAG = "Tab-漂流瓶："
    }

    /**
     * Holds the last value passed to onVisibilityChanged, both true and false.
     */
    internal var visible = false
    internal var timestamp: Long = 0

    fun onReserved() {

    }

    /**
     * Internal accessor that lets module code outside this class reach the private activity-scoped
     * view model.
     */
    internal fun getViewModelOf(): BottleViewModel = viewModel

    internal fun getLiveStatusRepository(): LiveStatusRepository = liveStatusRepository

    private fun restartFloatPlaceholder() {
        initFloatPlaceholder()
    }

    /**
     * Ignores the inflater and container arguments and returns the binding root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the root until the setupStatusBar callback runs. Inside it, the view is shown, the top
     * bar is pushed below the status bar, and the initializers run in order. Because initCollector
     * calls refreshBottles, one bottle fetch happens per view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.isInvisible = true
        setupStatusBar(TabBottleFragmentOnViewCreatedClosure) {
            binding.root.isVisible = true
            binding.navTop.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = StatusBarHelper.getStatusBarHeight(this@TabBottleFragment)
            }
            restartFloatPlaceholder()
            initCollector()
            initAction()
            initMatch()
        }
    }


    /**
     * Light status-bar font is applied only when the tab becomes visible. The member pool is
     * refilled on every change, whether shown or hidden.
     */
    override fun onVisibilityChanged(isVisibleNow: Boolean) {
        super<BaseBiTeaFragment>.onVisibilityChanged(isVisibleNow)
        if (isVisibleNow) {
            ImmersionBar.with(this, false).apply {
                statusBarDarkFont(false)
                init()
            }

        }
        FakeMemberManager.refillPool()
        visible = isVisibleNow
        if (isVisibleNow) {
            // The loop gets the activity cast to AppCompatActivity, so a host of another type
            // would throw here.
            binding.bottleContainer?.startLoop(activity as AppCompatActivity)
        } else {
            binding.bottleContainer?.stopLoop()
        }
        if (isVisibleNow) {
            // The exposure event is sent only on becoming visible, with from/cur pages taken from
            // the current context. These are null when the fragment is detached.
            val page: StatPage? = context?.let { StatTracker.getStatPage(it) }
            StatTracker.track("expose", "tab", "home",
                from = page?.fromPage,
                cur = page?.curPage,
                hashMapOf()
            )
        }
    }



    override fun onLoadStateChanged(isRefreshing: Boolean, hasMore: Boolean, error: LoadState?) {
        // 空实现
    }

    // region match

    private fun initMatch() {
        // Called before any listener is attached, once per view creation.
        MatchActivity.prepare()
        // Whatever shouldCheckProfile returns, a logged-in user goes the same way. A member that
        // passes MemberUtils.isValid launches MatchActivity directly. Otherwise a MatchTagDialog
        // marked from "matchchat" is shown, and its callback launches MatchActivity.
        binding.ctnrMatch.setOnSafeClickListener { view ->
            activity?.let {
                val requireLogin = AuthAction.Match
                val bVIPAuth = AuthChecker.shouldCheckProfile(requireLogin, false)
                if (TokenStore.isLoggedIn()) {
                    // 已经登陆
                    if (bVIPAuth) {
                        logger.log("匹配标签", "点击匹配前，当前member: ${TokenStore.getMember()}")
                        val member = TokenStore.getMember()
                        if (member != null && MemberUtils.isValid(member)) {
                            launchActivity<MatchActivity>()
                        } else {
                            MatchTagDialog(
                                view.context,
                            ) { launchActivity<MatchActivity>() }.apply {
                                from = "matchchat"
                            }.show()
                        }

                    } else {
                        logger.log("匹配标签", "点击匹配前，当前member: ${TokenStore.getMember()}")
                        val member = TokenStore.getMember()
                        if (member != null && MemberUtils.isValid(member)) {
                            launchActivity<MatchActivity>()
                        } else {
                            MatchTagDialog(
                                view.context,
                            ) { launchActivity<MatchActivity>() }.apply {  from = "matchchat" }.show()

                        }
                    }
                } else {
                    // Not logged in: the login intent gets tracker extras, then both closure
                    // objects go to IntentActionHelper.start. The first captures bVIPAuth, the
                    // activity, this listener and the clicked view.
                    val intent = Intent(it, OneKeyLoginActivity::class.java)
                    StatTracker.putTrackerExtras(intent, it, OneKeyLoginActivity::class.java)
                    IntentActionHelper.start(
                        it,
                        intent,
                        TabBottleFragmentInitMatchInvokeInlinedDoByLoginDefaultClosure1x1(bVIPAuth, it, this, view),
                        TabBottleFragmentInitMatchInvokeInlinedDoByLoginDefaultClosure1x2()
                    )
                }
            }
        }
        // Uses a plain setOnClickListener rather than setOnSafeClickListener. A logged-in user
        // gets MatchSettingDialog on either profile-check result.
        binding.matchEntry.setOnClickListener { view ->
            activity?.let {
                val requireLogin = AuthAction.Match
                val bVIPAuth = AuthChecker.shouldCheckProfile(requireLogin, false)
                if (TokenStore.isLoggedIn()) {
                    // 已经登陆
                    if (bVIPAuth) {
                        MatchSettingDialog(view.context).show()

                    } else {
                        MatchSettingDialog(view.context).show()
                    }
                } else {
                    val intent = Intent(it, OneKeyLoginActivity::class.java)
                    StatTracker.putTrackerExtras(intent, it, OneKeyLoginActivity::class.java)
                    IntentActionHelper.start(
                        it,
                        intent,
                        TabBottleFragmentInitMatchLambdaInlinedDoByLoginDefaultClosure1x1(bVIPAuth, it, view),
                        TabBottleFragmentInitMatchLambdaInlinedDoByLoginDefaultClosure1x2()
                    )
                }
            }
        }
        // The click event is recorded before any check, so every tap counts, even when logged out
        // or detached.
        binding.ctnrCheers.setOnSafeClickListener {
            val page: StatPage? = context?.let { StatTracker.getStatPage(it) }
            StatTracker.track("click", "home", "camp",
                from = page?.fromPage,
                cur = page?.curPage,
                hashMapOf()
            )

            activity?.let {
                val requireLogin = AuthAction.Match
                val bVIPAuth = AuthChecker.shouldCheckProfile(requireLogin, false)
                if (TokenStore.isLoggedIn()) {
                    // 已经登陆
                    if (bVIPAuth) {
                        // With youth mode locked, it shows a toast and returns from the listener,
                        // so no coroutine is started.
                        if (YouthRecordMgr.isLocked()) { showToastMessage("已开启青少年模式，不能进入营地"); return@setOnSafeClickListener }
                        // Runs in the fragment's lifecycleScope, so the call is cancelled when the
                        // fragment is destroyed.
                        lifecycleScope.launch { matchRoomCoroutine() }
                    } else {
                        if (YouthRecordMgr.isLocked()) { showToastMessage("已开启青少年模式，不能进入营地"); return@setOnSafeClickListener }
                        lifecycleScope.launch { matchRoomCoroutine() }
                    }

                } else {
                    val intent = Intent(it, OneKeyLoginActivity::class.java)
                    StatTracker.putTrackerExtras(intent, it, OneKeyLoginActivity::class.java)
                    IntentActionHelper.start(
                        it,
                        intent,
                        TabBottleFragmentInitMatchInvokeInlinedDoByLoginDefaultClosure3x1(bVIPAuth, it, this),
                        TabBottleFragmentInitMatchInvokeInlinedDoByLoginDefaultClosure3x2()
                    )
                }
            }

        }
    }

    // endregion

    // region bottle

    private fun initCollector() {
        // This gate checks AuthAction.Login, not the AuthAction.Match used by the match entries.
        binding.sendBottleWrap.setOnSafeClickListener {
            val bVIPAuth =
                AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                // 已经登陆
                if (bVIPAuth) {
                    // Without an attached activity, the tap is dropped silently.
                    BottleSendDialog(activity ?: return@setOnSafeClickListener, viewModel).show()
                } else {
                    BottleSendDialog(activity ?: return@setOnSafeClickListener, viewModel).show()
                }
            } else {
                // Unlike the match handlers, this path builds the intent from context and passes
                // the fragment itself to the tracker and to IntentActionHelper.start.
                val intent = Intent(context, OneKeyLoginActivity::class.java)
                StatTracker.putTrackerExtras(intent, this, OneKeyLoginActivity::class.java)
                IntentActionHelper.start(
                    this,
                    intent,
                    TabBottleFragmentInitCollectorInvokeInlinedDoByLoginDefaultClosure1x1(bVIPAuth, this, this),
                    TabBottleFragmentInitCollectorInvokeInlinedDoByLoginDefaultClosure1x2()
                )
            }
        }
        refreshBottles()
    }

    private fun refreshBottles() {
        // Skips the fetch when detached.
        activity ?: return
        // The fetch runs in AppScopes.main() rather than lifecycleScope. Because the binding is
        // lazy and never cleared, addBottles still has a container when the result arrives.
        AppScopes.main().launch {
            val fetchedBottles = BottlesFetcher.refreshNewBottles()
            binding.bottleContainer.addBottles(fetchedBottles)
        }
    }

    // endregion

    private fun initAction() {
        lifecycleScope.launch {
            // The block starts each time the view lifecycle reaches RESUMED and is cancelled when
            // it falls below. As a result, the closure's collection restarts on every resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                TabBottleFragmentInitActionClosure1x1(this@TabBottleFragment).invoke(this)
            }
        }
    }

    private fun initFloatPlaceholder() {
        lifecycleScope.launch {
            // Uses the same resume-bound restart pattern as initAction, here for the float
            // placeholder closure. It is entered through restartFloatPlaceholder during view
            // setup.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                TabBottleFragmentInitFloatPlaceholderClosure1x1(this@TabBottleFragment).invoke(this)
            }
        }
    }
}
