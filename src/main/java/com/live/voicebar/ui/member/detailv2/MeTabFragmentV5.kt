/*
 * Shows the signed-in member's own profile tab: a collapsing header card, a tab pager of the
 * member's posts, and entry points to edit the profile, settings, the bag and wallet web pages,
 * and the publisher. Views start from the cached member in TokenStore, then the profile is fetched
 * through the shared MemberDetailViewModel. That result is written back to TokenStore and the
 * voice-live engine, then the header and post list are rebuilt. The same refresh path,
 * forceUpdateProfile, runs on each resume, on a ProfileRefreshEvent, after editing the profile or
 * tags, and whenever the tab becomes visible.
 */
package com.live.voicebar.ui.member.detailv2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.solvevio.voice_live.base.bean.MsgBubbleInfo
import com.live.voicebar.api.entity.MainMsgBubbleInfo
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MyProfileDetail
import com.live.voicebar.app.AuthAction
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.member.ProfileEditActivity
import com.live.voicebar.ui.member.model.MemberDetailViewModel
import com.live.voicebar.ui.member.refreshFragment
import com.live.voicebar.ui.publish.PublishPage
import com.live.voicebar.ui.setting.SettingActivity
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.image.AvatarView
import com.live.voicebar.widget.progress.ProgressHUB
import com.zentafen.setting.tag.MatchTagDialog
import com.mitalin.ktx.setOnSafeClickListener
import java.util.HashSet
import kotlinx.coroutines.launch
import unnamed.AuthChecker
import unnamed.FragmentMeTabV5Binding
import unnamed.IntentActionHelper
import unnamed.MemberTabsAdapter
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.PageAnnotation
import unnamed.PageLifecycleListener
import unnamed.PageState
import unnamed.HostActivity
import unnamed.ProfileRefreshEvent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StatTracker
import unnamed.ToastUtils
import unnamed.addNewTaskFlag
import unnamed.applyShadow
import unnamed.getStatusBarHeight
import unnamed.putTrackerExtras
import unnamed.avatarUri
import com.live.voicebar.widget.glide.loadAvatarWithDefaults

/**
 * The page is registered with the alternate key "my"; it also listens for page-state changes but
 * ignores them.
 */
@PageAnnotation(alternate = "my", name = "我的页")
class MeTabFragmentV5 : BaseBiTeaFragment(), PageLifecycleListener {

    /**
     * Inflated once per fragment instance, so onCreateView returns the same root view each time it
     * is called.
     */
    private val binding: FragmentMeTabV5Binding by lazy {
        FragmentMeTabV5Binding.inflate(layoutInflater)
    }

    /**
     * Scoped to the host activity, so memberState, currentPage and the post list are shared with
     * other fragments of that activity.
     */
    internal val memberViewModel: MemberDetailViewModel by activityViewModels()
    private var pagerAdapter: MemberTabsAdapter? = null
    /**
     * Kept so initListener can detach the previous AppBarLayout listener before adding a new one,
     * instead of stacking listeners on each tab setup.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    // 已经初始化过的tab
    val loadedTabs = HashSet<String>()

    /**
     * 拉取最新member资料并刷新页面
     */
    private suspend fun forceUpdateProfile() {
        // The header below reads memberState after this call rather than myProfile, so it shows
        // whatever the view model holds once the fetch returns.
        val myProfile = memberViewModel.fetchMemberProfileAndPost(getSelfMember().memberId)

        // 更新本地资料及语音直播信息
        updateProfileToLocal(myProfile)
        // 更新页面
        updateMemberHeaderView(memberViewModel.memberState.value)
        // A post page bundled with the profile is applied directly; without one the list is
        // reloaded through onRefresh(false).
        val postPageRet = myProfile?.emotionPostPageRet

        if (postPageRet != null) {
            memberViewModel.applyPostPage(postPageRet)
        } else {
            memberViewModel.onRefresh(false)
        }
    }

    fun getTabTitles(): List<Pair<String, String>> = listOf(
        Pair("帖子", getString(com.norlavio.mojito.R.string.profile_tab_post)),
    )

    // 判空处理
    fun getSelfMember(): Member {
        // Falls back to an empty Member when no one is cached, so callers never see null.
        return TokenStore.getMember() ?: Member()
    }

    fun initActionEvent() {
        // Each ProfileRefreshEvent starts a new refresh in the fragment's lifecycleScope;
        // overlapping events may run several fetches at once.
        receiveEvent<ProfileRefreshEvent> {
            lifecycleScope.launch { forceUpdateProfile() }
        }
    }

    fun initListener() {

        // Cleared first because setupMemberTabs can call initListener again on the same pager.
        binding.tabPager.clearOnPageChangeListeners()
        binding.tabPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The title is read from index 0 whatever the selected position, and it is stored
                // as the view model's current page.
                val title = pagerAdapter?.getTitle(0).orEmpty()
                memberViewModel.currentPage.set(title)

                // 检查并初始化当前选中的 Tab
                if (!loadedTabs.contains(title)) {
                    loadedTabs.add(title)
                    pagerAdapter?.getItem(position)?.let {
                        refreshFragment(it)
                    }
                    lifecycleScope.launch { memberViewModel.onRefresh(false) }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Pull-to-refresh is disabled, so this listener only fires if refresh is triggered some
        // other way; load-more does nothing here.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch { memberViewModel.onRefresh(false) }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

        })

        offsetListener?.let { binding.appBar.removeOnOffsetChangedListener(it) }
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val totalRange = binding.appBar.totalScrollRange
            // Maps the collapse offset to alpha: with totalRange 300, an offset of 0 gives 2.0,
            // clamped to 1, so alpha is 0; -225 gives 0.5 and alpha 0.5; -300 gives 0 and alpha 1.
            // The backgrounds stay clear for the first half of the collapse and fade in over the
            // second half.
            val fraction =
                (2.0f * (verticalOffset + totalRange) / totalRange).coerceAtLeast(0f)
            val percent = fraction.coerceAtMost(1f)
            binding.toolbarBg.alpha = 1 - percent
            binding.navTopBg.alpha = 1 - percent
        }.also { offsetListener = it })

        binding.editProfile.setOnSafeClickListener {
            openProfileEdit()
        }

        binding.setting.setOnSafeClickListener {
            openProfileSettingSheet()
        }

        binding.bagEntry.setOnSafeClickListener {
            context?.let {
                val target = Intent(it, BrowserActivity::class.java)
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // which addNewTaskFlag adds.
                if (it !is Activity) {
                    target.addNewTaskFlag()
                }
                target.putTrackerExtras(this, BrowserActivity::class.java)
                // The browser page is chosen by the "url" extra.
                target.putExtra(
                    "url",
                    "https://app.example/welfare/#/package"
                )
                startActivity(target)
            }
        }

        // Same launch path as the bag entry, with a different page URL.
        binding.wallet.setOnSafeClickListener {
            context?.let {
                val target = Intent(it, BrowserActivity::class.java)
                if (it !is Activity) {
                    target.addNewTaskFlag()
                }
                target.putTrackerExtras(this, BrowserActivity::class.java)
                target.putExtra(
                    "url",
                    "https://app.example/account/my-wallet/"
                )
                startActivity(target)
            }
        }
    }

    fun initMemberCollection() {
        lifecycleScope.launch {
            try {
                // The block runs each time the view lifecycle reaches RESUMED and is cancelled
                // when it drops below, so every resume triggers a fresh profile fetch.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    forceUpdateProfile()
                }
            } catch (e: Throwable) {
            }
        }
    }

    private fun setupMemberTabs(member: Member?) {
        // A null member is replaced by an empty Member so the adapter always gets one.
        pagerAdapter = MemberTabsAdapter(
            member ?: Member(),
            childFragmentManager,
            com.norlavio.mojito.R.string.hint_empty_post_in_me_detail
        )
        binding.tabPager.adapter = pagerAdapter
        // Only one tab, the post tab, comes from getTabTitles.
        pagerAdapter?.updateTabs(getTabTitles(), arrayListOf())

        // The non-null assertion holds because pagerAdapter was assigned just above.
        binding.tabLayout.setViewPager(binding.tabPager, pagerAdapter!!.getTrackers())
        // Listeners are attached only after the adapter exists, since onPageSelected reads
        // pagerAdapter.
        initListener()
    }

    /**
     * 进入编辑资料页面
     */
    private fun openProfileEdit() {
        // Both logged-in branches start ProfileEditActivity with the cached member under
        // "__intent_data" and refresh the profile when a result comes back.
        val authorized = AuthChecker.shouldCheckProfile(AuthAction.Login, false)
        if (TokenStore.isLoggedIn()) {
            if (authorized) {
                val intent = Intent(context, ProfileEditActivity::class.java)
                intent.putExtra("__intent_data", TokenStore.getMember())
                intent.putTrackerExtras(this, ProfileEditActivity::class.java)
                IntentActionHelper.startForResult(
                    this,
                    intent,
                    {
                        lifecycleScope.launch { forceUpdateProfile() }
                    },
                    {

                    })
            } else {
                val intent = Intent(context, ProfileEditActivity::class.java)
                intent.putExtra("__intent_data", TokenStore.getMember())
                intent.putTrackerExtras(this, ProfileEditActivity::class.java)
                IntentActionHelper.startForResult(
                    this,
                    intent,
                    {
                        lifecycleScope.launch { forceUpdateProfile() }
                    },
                    {

                    })
            }
        } else {
            // 未登录时先登录，登录后再继续
            val intent = Intent(context, OneKeyLoginActivity::class.java)
            intent.putTrackerExtras(this, OneKeyLoginActivity::class.java)
            IntentActionHelper.startForResult(
                this,
                intent,
                {
                    // The call is recursive: if the user is still logged out, it starts login
                    // again.
                    openProfileEdit()
                },
                {

                })
        }
    }

    private fun openProfileSettingSheet() {
        // Follows the same login gate as openProfileEdit, but SettingActivity is started plainly,
        // with no result handled.
        val authorized = AuthChecker.shouldCheckProfile(AuthAction.Login, false)
        if (TokenStore.isLoggedIn()) {
            if (authorized) {
                context?.let {
                    val intent = Intent(it, SettingActivity::class.java)
                    if (it !is Activity) {
                        intent.addNewTaskFlag()
                    }
                    intent.putTrackerExtras(this, SettingActivity::class.java)
                    startActivity(intent)
                }
            } else {
                context?.let {
                    val intent = Intent(it, SettingActivity::class.java)
                    if (it !is Activity) {
                        intent.addNewTaskFlag()
                    }
                    intent.putTrackerExtras(this, SettingActivity::class.java)
                    startActivity(intent)
                }
            }
        } else {
            // 未登录时先登录，登录后再继续
            val intent = Intent(context, OneKeyLoginActivity::class.java)
            intent.putTrackerExtras(this, OneKeyLoginActivity::class.java)
            IntentActionHelper.startForResult(
                this,
                intent,
                {
                    // Re-enters after login so the settings page opens without a second tap.
                    openProfileSettingSheet()
                },
                {

                })
        }
    }

    /**
     * Returns null for a null receiver; otherwise copies id, size, format and the Android URL into
     * the live module's bubble type in constructor order.
     */
    fun MainMsgBubbleInfo?.toMsgBubbleInfo(): MsgBubbleInfo? {
        if (this == null) return null
        return MsgBubbleInfo(
            id,
            width,
            height,
            format,
            urlAndroid
        )
    }

    override fun onPageStateChanged(ex: Boolean, cd: Boolean, ek: PageState<*>?) {
    }

    // 更新顶部卡片（包括头像昵称）
    @SuppressLint("SetTextI18n")
    private fun updateMemberHeaderView(memberUiState: Member?) {
        // Binding passes true as the third argument; the host activity may be null if it is not a
        // HostActivity.
        binding.topBar.bindMember(activity as? HostActivity, memberUiState, true)
        // The callback captures memberUiState from this call, so the dialog preselects tags from
        // the member passed to the most recent update.
        binding.topBar.setUpdateMemberTagCall {
            this@MeTabFragmentV5.context?.let {
                MatchTagDialog(it) {
                    // Saving tags in the dialog triggers a full profile refresh so the header
                    // reflects the new tags.
                    lifecycleScope.launch { forceUpdateProfile() }
                }.apply {
                    val tags = arrayListOf<String>()
                    memberUiState?.tagList?.forEach {
                        // Tags with a null or empty name are left out of the preselection.
                        if (it.tagName?.isNotEmpty() == true) {
                            tags.add(it.tagName.toString())
                        }
                    }
                    setPreSelectTags(tags)
                    setFrom("profile")
                }.show()
            }
        }
        // avatarUri is called on the nullable member, so a null member still reaches the loader.
        binding.avatarInTopNav.loadAvatarWithDefaults(memberUiState.avatarUri())
        binding.avatarInTopNav.avatarShape = AvatarView.CircleShape()
        binding.nickname.text = memberUiState?.name
    }

    private suspend fun updateProfileToLocal(profile: MyProfileDetail?) {
        // Nothing is stored when the profile, its member, or a matching logged-in uid is missing,
        // so another user's data never overwrites the cached member.
        val member = profile?.member ?: return
        // 非当前登录用户则不更新
        if (member.memberId != TokenStore.getMemberUid()) {
            return
        }
        //更新用户公共数据
        TokenStore.updateMember(member)

        //更新直播间用户
        runCatching {
            // 更新直播引擎中该用户的消息气泡信息
            VoiceLiveMgr.getEngine()?.let { engine ->
                engine.setBubbleInfo(
                    member.memberId,
                    member.liveMember?.msgBubbleInfo
                        ?.toMsgBubbleInfo()
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hidden until the first posted frame, when the status-bar margins have been applied, so
        // the layout doesn't jump.
        binding.root.visibility = View.INVISIBLE

        // A uid below 1 means no valid logged-in member: outside MainActivity the screen closes
        // with a toast, but inside MainActivity setup continues with an empty member.
        if (TokenStore.getMemberUid() < 1L) {
            val activity = activity
            if (activity != null && activity !is MainActivity) {
                ToastUtils.show("用户不存在")
                activity.finish()
                return
            }
        }

        binding.root.post {
            binding.root.visibility = View.VISIBLE
            binding.topSpace.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = getStatusBarHeight()
            }
            // The collapsing layout stops shrinking at the nav bar's measured height, which is
            // known only after layout.
            binding.navTop.doOnLayout {
                binding.collapsingLayout.minimumHeight = it.height
            }
            binding.topBar.setMemberPanelTopMargin(getStatusBarHeight())
        }

        // Seeds the shared state and header from the cache so something shows before the network
        // returns.
        memberViewModel.memberState.value = getSelfMember()
        updateMemberHeaderView(getSelfMember())
        initMemberCollection()

        initActionEvent()

        val memberId = memberViewModel.memberState.value.memberId
        lifecycleScope.launch {
            activity?.let { SDProgressHUD.show(it) }
            // This initial fetch runs alongside the resume-driven fetch from initMemberCollection;
            // the progress HUD covers only this one.
            val myProfileDetail = memberViewModel.fetchMemberProfileAndPost(memberId)
            activity?.let { ProgressHUB.dismiss(it) }
            // Tabs are built only after the first fetch, so the adapter gets the fetched member.
            setupMemberTabs(memberViewModel.memberState.value)
            updateMemberHeaderView(memberViewModel.memberState.value)

            val title = pagerAdapter?.getTitle(0).orEmpty()
            memberViewModel.currentPage.set(title)
            // The first tab is marked loaded here so a later onPageSelected for it doesn't reload
            // posts a second time.
            loadedTabs.add(title)
            val postPageRet = myProfileDetail?.emotionPostPageRet
            if (postPageRet != null) {
                memberViewModel.applyPostPage(postPageRet)
            } else {
                memberViewModel.onRefresh(false)
            }
        }
        // Converts dp to pixels with system metrics; at density 3, 6dp gives 18px and 40dp gives
        // 120px.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            Resources.getSystem().displayMetrics
        ).toInt()

        val divergeOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            40f,
            Resources.getSystem().displayMetrics
        ).toInt()

        binding.publishImageView.applyShadow(
            radius,
            divergeOffset,
            spread = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            inner = false,
            alpha = 0.5f
        )
        binding.publishImageView.setOnSafeClickListener {
            val pageInfo = context?.let { StatTracker.getStatPage(it) }
            StatTracker.track(
                "expose",
                "post",
                "publisher",
                pageInfo?.fromPage, pageInfo?.curPage, buildMap {
                    // Sent with the publisher exposure event to record where the publish tap came
                    // from.
                    put("source", 2)
                }
            )
            // The publisher is launched from the host activity, which must be a HostActivity for
            // the cast to succeed.
            val hostActivity = requireActivity() as HostActivity
            PublishPage.launch(hostActivity)
        }
    }

    override fun onUserVisibleChanged(visibility: Boolean) {
        super.onUserVisibleChanged(visibility)
        // Becoming visible refreshes the profile and records a tab exposure; hiding the tab does
        // neither.
        if (visibility) {
            lifecycleScope.launch {
                forceUpdateProfile()
            }
        }

        if (visibility) {
            val fromPage = this.context?.let { StatTracker.getStatPage(it) }
            StatTracker.track("expose", "tab", "profile", fromPage?.fromPage, fromPage?.curPage, HashMap<String, Any>())
        }
    }
}
