/*
 * Shows a member's profile screen: a header, a posts tab in a ViewPager, and follow, chat, block
 * and report actions. onCreate shows any Member passed in the intent at once, then fetches the
 * profile and posts behind a progress HUD, then calls bindMember (adapter, tabs, listeners) and
 * bindHeader. memberViewModel.memberState is the shared state, and each action reads it at the
 * moment it runs. Follow and block requests run in the app-wide coroutine scope through
 * AccountRepository. When the user is not logged in, an action first opens OneKeyLoginActivity for
 * a result and runs the action again in the success callback.
 */
package com.live.voicebar.ui.member.detailv5

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.google.android.material.appbar.AppBarLayout
import com.live.voicebar.api.entity.Member
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.member.MemberReportSettingSheet
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.ui.member.model.MemberDetailViewModel
import com.live.voicebar.ui.member.refreshFragment
import com.live.voicebar.ui.member.report.ReportH5Helper
import com.live.voicebar.ui.message.ChatActivity
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.image.AvatarView
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.extra
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityMemberDetailV5Binding
import unnamed.AppScopes
import unnamed.AuthChecker
import unnamed.MemberUtils
import unnamed.avatarUri
import com.live.voicebar.widget.glide.loadAvatarWithDefaults
import unnamed.BaseLiveActivity
import androidx.framework.channel.postEvent
import com.live.voicebar.event.FollowChangedEvent
import unnamed.IntentActionHelper
import unnamed.MemberTabsAdapter
import unnamed.PageAnnotation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.StatTracker
import unnamed.avatarUrl
import unnamed.isBlocked
import unnamed.isFollowed
import unnamed.isHidden

/**
 * 用户详情页（V5样式）
 */
@PageAnnotation(alternate = "member_detail", name = "Member详情页")
class MemberDetailV5Activity : BaseLiveActivity() {
    /**
     * Converts 98dp to whole pixels once, using the system display metrics rather than this
     * activity's resources.
     */
    companion object {
        @JvmField
        val topBarHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            98f,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    /**
     * Stays null until bindMember runs after the profile fetch, so every use goes through a safe
     * call.
     */
    private var pagerAdapter: MemberTabsAdapter? = null

    /**
     * memberState holds the member shown on screen; the dialogs, the sheet callbacks and the API
     * calls all read it from here.
     */
    internal val memberViewModel: MemberDetailViewModel by viewModels()

    /**
     * Tab titles that have already been loaded; onPageSelected checks it so a tab is refreshed
     * only the first time it is selected.
     */
    private val loadedTabs = hashSetOf<String>()

    private val repository: AccountRepository by lazy { AccountRepository() }

    /**
     * Lazy, and first touched by setContentView in onCreate, so every later access gets the same
     * inflated layout.
     */
    private val binding: ActivityMemberDetailV5Binding by lazy {
        ActivityMemberDetailV5Binding.inflate(layoutInflater)
    }

    /**
     * 传入Member裸数据
     */
    private val memberArg: Member? by extra<Member>("__intent_data")

    /**
     * 获取[MemberPagerAdapter]的Tab配置
     * [Pair.first]代表Fragment Tag，[Pair.second]代表显示名称
     */
    fun getTabItems(): List<Pair<String, String>> {
        // Returns a single pair, so the pager has exactly one tab.
        return listOf<Pair<String, String>>(
            "帖子" to getString(R.string.profile_tab_post)
        )
    }

    /**
     * Blocking asks for confirmation first, but unblocking an already blocked member calls the API
     * right away. Both paths send memberState's current value, not the user argument.
     */
    private fun onBlockClick(user: Member) {
        if (!user.isBlocked) {
            val dialog = FrodoDialog(this)
            dialog.setDialogListener(
                title = "将\"${user.name}\"拉黑",
                message = "拉黑后，对方将无法和你互动",
                negative = getString(R.string.app_cancel),
                positive = getString(R.string.app_done),
                dialogListener = BlockConfirmListener(dialog, this)
            )
            dialog.show()
        } else {
            val mem = memberViewModel.memberState.value
            doBlockApi(mem)
        }
    }

    /**
     * Dismisses the dialog on either button; only the positive button sends the block request.
     */
    private class BlockConfirmListener(
        private val dialog: FrodoDialog,
        private val activity: MemberDetailV5Activity
    ) : FrodoDialog.OnDialogListener {
        override fun onPositive() {
            dialog.dismiss()
            activity.doBlockApi(activity.memberViewModel.memberState.value)
        }

        override fun onNegative() {
            dialog.dismiss()
        }
    }

    /**
     * Runs in the app scope, so the request can finish after the activity is gone. The target
     * state is the opposite of the current one, and a null member sends id 0. A failed result and
     * a false result both count as failure through getOrDefault(false).
     */
    internal fun doBlockApi(user: Member?) {
        AppScopes.appScope().launch {
            val ret = repository.doBlock(
                user?.memberId ?: 0L,
                !MemberUtils.isBlocked(user)
            )

            if (ret.getOrDefault(false)) {
                showDefaultToastRes(R.string.block_member_succ)
            } else {
                showDefaultToastRes(R.string.block_member_failed)
            }
        }
    }

    /**
     * Toggles following: a followed member is unfollowed and the reverse. Both parts of the
     * request fall back (id 0) when the user is null.
     */
    internal fun doMemberFollowAPI(user: Member?) {
        AppScopes.appScope().launch {
            val ret = repository.doFollow(
                user?.memberId ?: 0L,
                !user.isFollowed
            )

            // Only on success are the local counts patched, so nothing needs reloading from the
            // server.
            val followedRet = ret.getOrDefault(false)
            if (followedRet) {
                user?.let {
                    // Uses the state from before the toggle. With fansCount 10 and not followed
                    // this gives 11; when unfollowing at 0, coerceAtLeast keeps it at 0 instead of
                    // -1.
                    it.fansCount = (it.fansCount + if (it.isFollowed) -1L else 1L).coerceAtLeast(0L)
                    it.followStatus = if (it.isFollowed) 0 else 1
                    // Moved onto the UI thread because this code runs in a coroutine whose thread
                    // this scope does not set.
                    runOnUiThread { updateFollowState(it) }
                }
            } else {
                showDefaultToastRes(R.string.follow_member_failed)
            }
        }
    }

    /**
     * Clears page listeners first so that a repeated bindMember does not stack duplicate
     * page-change callbacks.
     */
    private fun initListener()  {
        binding.viewPager.clearOnPageChangeListeners()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                // The key is the first tab's title whatever the position, so loadedTabs decides
                // whether this branch runs.
                val pageName = pagerAdapter?.getTitle(0) ?: ""
                memberViewModel.currentPage.set(pageName)
                if (!loadedTabs.contains(pageName)) {
                    loadedTabs.add(pageName)
                    val fragment = pagerAdapter?.getItem(position)
                    fragment?.let { refreshFragment(it) }
                    lifecycleScope.launch {
                        // 第一次滚动到此才加载
                        memberViewModel.onRefresh(false)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) { }
        })

        // Only pull-to-refresh is used; load-more is switched off and its callback is empty.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch {
                    memberViewModel.onRefresh(false)
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) { }
        })

        // AppBarLayout折叠时逐渐显示顶部遮罩
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val totalRange = binding.appBar.totalScrollRange
            // The masks fade in over the last half of the collapse. With totalRange 200: offset 0
            // gives 2, clamped to 1 (alpha 0); -150 gives 0.5 (alpha 0.5); -200 gives 0 (alpha 1).
            val offset = (2f * (verticalOffset + totalRange) / totalRange).coerceAtLeast(0f).coerceAtMost(1f)
            binding.topMask.alpha = 1 - offset
            binding.bottomMask.alpha = 1 - offset
        })

        // 会话
        binding.chatPanel.setOnSafeClickListener {
            val loggedIn = AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            // Without a login, a successful login result opens the chat; a cancelled one does
            // nothing.
            if (TokenStore.isLoggedIn()) {
                if (memberViewModel.memberState.value != null) {
                    ChatActivity.open(memberViewModel.memberState.value, bizFrom = "profile")
                }
            } else {
                val intent = Intent(this@MemberDetailV5Activity, OneKeyLoginActivity::class.java)
                // The tracker extras are added only when the intent resolves to a class name.
                val className = intent.component?.className
                if (!className.isNullOrEmpty()) {
                    StatTracker.putTrackerExtras(intent, this@MemberDetailV5Activity, Class.forName(className))
                }
                IntentActionHelper.startForResult(
                    this@MemberDetailV5Activity,
                    intent,
                    {
                        if (memberViewModel.memberState.value != null) {
                            ChatActivity.open(memberViewModel.memberState.value, bizFrom = "profile")
                        }
                    },
                    { }
                )
            }
        }

        binding.back.setOnSafeClickListener {
            finish()
        }

        binding.more.setOnSafeClickListener {
            openProfileSettingSheet()
        }

        // A logged-in user gets a confirmation dialog before unfollowing but follows directly.
        // After a login, doMemberFollowAPI toggles whatever state memberState then holds.
        binding.follow.setOnSafeClickListener {
            val loggedIn = AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                if (memberViewModel.memberState.value.isFollowed) {
                    val dialog = FrodoDialog(this@MemberDetailV5Activity)
                    dialog.setDialogListener(
                        message = getString(R.string.app_cancel_follow_member),
                        negative = getString(R.string.app_cancel),
                        positive = getString(R.string.app_done),
                        dialogListener = UnfollowConfirmListener(dialog, this@MemberDetailV5Activity)
                    )
                    dialog.show()
                } else {
                    // Follow Member
                    doMemberFollowAPI(memberViewModel.memberState.value)
                }
            } else {
                val intent = Intent(this@MemberDetailV5Activity, OneKeyLoginActivity::class.java)
                val className = intent.component?.className
                if (!className.isNullOrEmpty()) {
                    StatTracker.putTrackerExtras(intent, this@MemberDetailV5Activity, Class.forName(className))
                }
                IntentActionHelper.startForResult(
                    this@MemberDetailV5Activity,
                    intent,
                    {
                        // Follow Member
                        doMemberFollowAPI(memberViewModel.memberState.value)
                    },
                    { }
                )
            }
        }
    }

    /**
     * doMemberFollowAPI toggles, so on the confirm button it unfollows the member that is followed
     * at that moment.
     */
    private class UnfollowConfirmListener(
        private val dialog: FrodoDialog,
        private val activity: MemberDetailV5Activity
    ) : FrodoDialog.OnDialogListener {
        override fun onPositive() {
            dialog.dismiss()
            // Unfollow Member
            activity.doMemberFollowAPI(
                /* user = */
                activity.memberViewModel.memberState.value
            )
        }

        override fun onNegative() {
            dialog.dismiss()
        }
    }

    /**
     * Builds the adapter from the fetched member. The empty-list hint depends on whether the
     * profile is the logged-in user's own.
     */
    private fun bindMember(member: Member) {
        pagerAdapter = MemberTabsAdapter(
            /* member = */  member,
            /* manager = */ supportFragmentManager,
            /* emptyRes = */ if (member.memberId != TokenStore.getMemberUid()) {
                R.string.hint_empty_post_in_member_detail
            } else {
                R.string.hint_empty_record
            }
        )

        binding.viewPager.adapter = pagerAdapter
        // Sends the tab config with an empty second list; the tab strip is wired up after this
        // using the adapter's trackers.
        pagerAdapter?.updateTabs(
            getTabItems(),
            ArrayList()
        )

        binding.tabLayout.setViewPager(
            binding.viewPager,
            pagerAdapter?.getTrackers() ?: emptyArray()
        )

        // Listeners are attached only here, so paging, refresh and the buttons do nothing until
        // the profile fetch has finished.
        this.initListener()
    }

    /**
     * Wires the sheet's three callbacks to this activity. Each one reads memberState when it
     * fires, not when the sheet opens.
     */
    private fun openProfileSettingSheet() {
        val sheet = MemberReportSettingSheet.FACTORY.newInstance(memberViewModel.memberState.value)
        sheet.reportCallback = {
            val value = memberViewModel.memberState.value
            val user = value.memberId
            if (user <= 0) {
                // Ids of zero or below mean no member, so the report is refused with a toast.
                showDefaultToastRes(R.string.member_not_exist)
            } else {
                val loggedIn = AuthChecker.shouldCheckProfile(AuthAction.Login, false)
                if (TokenStore.isLoggedIn()) {
                    // 举报用户
                    ReportH5Helper.reportMember(user)
                } else {
                    val intent = Intent(sheet.context, OneKeyLoginActivity::class.java)
                    val className = intent.component?.className
                    if (!className.isNullOrEmpty()) {
                        StatTracker.putTrackerExtras(intent, sheet, Class.forName(className))
                    }
                    // Starts the login from the sheet fragment, so the result and the retried
                    // report are tied to the sheet.
                    IntentActionHelper.startForResultFromFragment(
                        /* fragment = */        sheet,
                        /* intent = */          intent,
                        /* loginCallback = */  {
                            ReportH5Helper.reportMember(user)
                        },
                        /* cancelCallback = */ { }
                    )
                }
            }
        }
        // Reuses the follow button's click path, so the login check and the unfollow confirmation
        // still apply.
        sheet.cancelFollowCallback = {
            // 取消关注
            binding.follow.callOnClick()
        }
        sheet.blockCallback = {
            // 拉黑用户/取消拉黑
            onBlockClick(
                /* user = */
                memberViewModel.memberState.value
            )
        }
        sheet.show(supportFragmentManager, MemberReportSettingSheet::class.simpleName)
    }

    /**
     * Once a member is followed the follow button is hidden, and selected is the inverse of the
     * followed state. The event carries the new state so other screens can match it.
     */
    private fun updateFollowState(user: Member) {
        val follow: View? = binding.follow
        if (follow != null) {
            val isFollowed = user.isFollowed

            binding?.followText?.text = getString(
                if (isFollowed) {
                    R.string.topic_followed
                } else {
                    R.string.app_atts
                }
            )
            // Updates the header's fans count.
            binding.memberHeader.updateFansNum()
            follow.isSelected = !isFollowed
            follow.visibility =
                if (isFollowed) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            // Dispatch the Follow Changed event
            postEvent(
                FollowChangedEvent(isFollowed, user.memberId)
            )
        }
    }

    /**
     * Called twice in onCreate: once with the intent's member and again after the fetch.
     */
    @SuppressLint("SetTextI18n")
    private fun bindHeader(member: Member?) {
        binding.memberHeader.bindMember(this, member)

        // Hides the follow/chat panel on the user's own profile, where following makes no sense.
        binding.attnPanel.visibility = if (member?.memberId == TokenStore.getMemberUid()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // 登陆账号页面不显示更多选项
        binding.more.visibility =
            if (member?.memberId != TokenStore.getMemberUid() && member != null && !member.isHidden()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // 标题部 Avatar
        binding.avatarInTopNav.loadAvatarWithDefaults(member.avatarUri())
        binding.avatarInTopNav.avatarShape = AvatarView.CircleShape()

        // 标题部昵称
        binding.nameTitle.text = member?.name

        // The follow state is only set when there is a member.
        if (member != null) {
            updateFollowState(member)
        }
    }

    /**
     * The layout is set before the id check. A null argument does not finish the activity, because
     * null is not equal to 0L; in that case memberState's existing value is used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (memberArg?.memberId == 0L) {
            finish()
            return
        }

        // Pushes the top spacer below the status bar. The content placeholder's minimum height is
        // set from the nav bar only after the nav bar has been laid out.
        setupStatusBar {
            binding.topSpace.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = this@setupStatusBar.statusBarHeight
            }

            // 内容区最小高度与顶部导航栏一致
            binding.navTop.doOnLayout {
                binding.contentPlaceholder.minimumHeight = it.height
            }

            binding.memberHeader.setMemberPanelTopMargin(statusBarHeight)
        }

        // Shows the passed member at once and starts a post reload alongside the full profile
        // fetch below.
        memberArg?.let {
            memberViewModel.memberState.value = it
            bindHeader(it)

            lifecycleScope.launch {
                memberViewModel.reloadPosts()
            }
        }

        // Reads the id before the fetch starts; it comes from the argument when one was set above.
        val memberUid = memberViewModel.memberState.value.memberId
        lifecycleScope.launch {
            // The HUD covers the fetch only; the binding below uses whatever memberState holds
            // once the fetch returns.
            SDProgressHUD.show(this@MemberDetailV5Activity)
            val detail = memberViewModel.fetchMemberProfileAndPost(memberUid)
            ProgressHUB.dismiss(this@MemberDetailV5Activity)

            bindMember(memberViewModel.memberState.value)
            bindHeader(memberViewModel.memberState.value)

            // Marks the first tab as loaded so a later onPageSelected does not refresh it again.
            val pageName = pagerAdapter?.getTitle(0) ?: ""
            memberViewModel.currentPage.set(pageName)
            loadedTabs.add(pageName)

            // Uses the post page returned with the profile when there is one, so no second request
            // is made; otherwise it refreshes.
            if (detail?.emotionPostPageRet != null) {
                memberViewModel.applyPostPage(detail?.emotionPostPageRet)
            } else {
                memberViewModel.onRefresh(false)
            }
        }
    }

    override fun onDestroy() {
        // Listeners are removed before the base class tears the activity down.
        binding.viewPager.clearOnPageChangeListeners()
        super.onDestroy()
    }

    /**
     * Sends an exposure event on every resume, not only the first, with the author id or 0 when
     * there is no argument.
     */
    override fun onResume() {
        super.onResume()

        // 当前访问页面
        val curPage = StatTracker.getStatPage(this)

        // EventCode
        val eventCode = "expose"

        // PageCode
        val pageCode = "profile"

        val params = LinkedHashMap<String, Any>().apply {
            put("author", memberArg?.memberId ?: 0L)
        }

        StatTracker.track(
            eventCode,
            pageCode,
            "profile",
            curPage?.fromPage,
            curPage?.curPage,
            params
        )
    }
}
