/*
 * Hosts the airdrop screen, a three-tab pager whose starting tab comes from a string extra.
 * Callers enter through open. A logged-in user gets the page launched directly; otherwise the
 * login screen is started for a result, and the page launches only after that succeeds. launch
 * writes the tab name into the __intent_data extra. onCreate inflates the view and initView maps
 * that name to a tab index. onNewIntent applies the same mapping when another intent arrives, and
 * also refreshes the My tab.
 */
package com.live.voicebar.ui.airdropwall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norlavio.mojito.R
import com.live.voicebar.BiTeaDeepLink
import com.live.voicebar.app.AuthAction
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.airdropwall.my.AirdropWallMyFragment
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivityAirdropWallBinding
import unnamed.AirdropWallPagerAdapter
import unnamed.AuthChecker
import unnamed.ContextUtils
import unnamed.HostActivity
import unnamed.IntentHelper
import unnamed.PageAnnotation
import unnamed.ResultLauncher
import unnamed.StatTracker
import unnamed.ViewUtils

@PageAnnotation(name = "空投墙", alternate = "airdrop_wall")
class AirdropWallActivity : BaseBiTeaActivity() {

    private val binding by lazy {
        ActivityAirdropWallBinding.inflate(layoutInflater)
    }

    /**
     * Read once, on first use. A missing or non-string extra becomes empty, which selects the
     * first tab.
     */
    private val initialTab: String by lazy {
        intent?.extras?.get("__intent_data") as? String ?: ""
    }

    /**
     * Rebuilt on every access. The title order must match pager positions 0, 1 and 2 used by the
     * tab selection below.
     */
    private val tabTitles: List<String>
        get() {
            val titles = arrayOf(
                getString(R.string.airdrop_tab_wall),
                getString(R.string.airdrop_tab_my),
                getString(R.string.airdrop_tab_activities)
            )
            return listOf(*titles)
        }

    companion object {
        fun openMyTab(fragmentActivity: HostActivity) {
            open(fragmentActivity, "my")
        }

        fun open(activity: HostActivity, tab: String) {
            // the page is opened the same way whatever this check returns
            AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                launch(activity, tab)
            } else {
                val loginIntent = Intent(activity, OneKeyLoginActivity::class.java)
                val className = loginIntent.component?.className
                if (!className.isNullOrEmpty()) {
                    // Tracker extras are attached only when the intent names a component class,
                    // which it does here because the login class is given explicitly.
                    StatTracker.putTrackerExtras(loginIntent, activity, Class.forName(className))
                }
                // The success callback opens the requested tab. The failure callback prints the
                // error and shows a toast, but only if an error is present.
                ResultLauncher.startForResult(activity, loginIntent, { result ->
                    result.data
                    launch(activity, tab)
                }, { result ->
                    val e = result.error
                    if (e != null) {
                        e.printStackTrace()
                        showErrorToast(e)
                    }
                })
            }
        }

        private fun launch(context: Context, tab: String) {
            val intent = Intent(context, AirdropWallActivity::class.java)
            intent.putExtra("__intent_data", tab)
            // A context with no activity behind it needs the new-task flag for startActivity to
            // work.
            if (ContextUtils.findActivity(context) == null) {
                IntentHelper.addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, context, AirdropWallActivity::class.java)
            context.startActivity(intent, null)
        }
    }

    fun initView() {
        binding.backIcon.setOnSafeClickListener { finish() }
        binding.topImage.setOnSafeClickListener {
            BiTeaDeepLink.openDeepLink("bitea://post?pid=21975633")
        }
        // With three pages, a limit of 2 keeps every page alive from any position; for example,
        // from page 0 both pages 1 and 2 stay created.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = AirdropWallPagerAdapter(supportFragmentManager, tabTitles)
        binding.tabLayout.setViewPager(binding.viewPager, tabTitles.toTypedArray())
        
        // "my" selects index 1, "history" selects index 2, and anything else, including empty,
        // selects index 0, with no animation.
        when (initialTab) {
            "my" -> binding.tabLayout.setCurrentTab(1, false)
            "history" -> binding.tabLayout.setCurrentTab(2, false)
            else -> binding.tabLayout.setCurrentTab(0, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the status bar setup and initView touch the bound
        // views.
        setContentView(binding.root)
        setupStatusBar {
            ViewUtils.applyTopInset(binding.topBarLayout, statusBarHeight)
        }
        initView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            // Only the new intent's extra is read here. The lazily read initialTab keeps the value
            // from the first launch.
            val tab = intent.getStringExtra("__intent_data")
            when (tab) {
                "my" -> {
                    binding.tabLayout.setCurrentTab(1, false)
                    val adapter = binding.viewPager.adapter as? AirdropWallPagerAdapter
                    val fragment = adapter?.getItem(1) as? AirdropWallMyFragment
                    fragment?.refreshList()
                }
                "history" -> binding.tabLayout.setCurrentTab(2, false)
                else -> binding.tabLayout.setCurrentTab(0, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
