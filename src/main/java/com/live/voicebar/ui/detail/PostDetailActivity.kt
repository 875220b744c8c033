/*
 * Shows one post and its reviews. The post header is drawn from PostDetailViewModel.post, and
 * top-level reviews, their sub-reviews and SubReviewExpandItem rows share one flat FlowAdapter
 * list, with each sub-review placed after its root. onCreate reads the post and a JSON extra from
 * the intent before initView and initData run, because the first fetch and the review input both
 * read the post id. Expanding, collapsing, posting and deleting sub-reviews edit the adapter list
 * in place and keep each expand row's showCount and remainCount in step with what is visible. When
 * the keyboard opens, the app bar collapses and the focused card or sub-review scrolls so its
 * bottom sits above the keyboard.
 */
package com.live.voicebar.ui.detail

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.google.android.material.appbar.AppBarLayout
import com.live.voicebar.analytics.PageDurTracker
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Review
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.receiver.NetworkType
import com.live.voicebar.app.AuthAction
import com.live.voicebar.event.FollowChangedEvent
import com.live.voicebar.ktx.adapter
import com.live.voicebar.ktx.toast
import com.live.voicebar.ktx.toastError
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.detail.holder.PostDetailWebViewHolder
import com.live.voicebar.ui.detail.holder.ReviewCardViewHolder
import com.live.voicebar.ui.detail.holder.SubReviewExpandHolder
import com.live.voicebar.ui.detail.holder.SubReviewHolder
import com.live.voicebar.ui.detail.model.ReviewViewModel
import com.live.voicebar.ui.member.model.livestatus.LiveInRoomMgr
import com.live.voicebar.ui.setting.shield.ShieldViewModel
import com.live.voicebar.ui.share.ShareSheet
import com.live.voicebar.widget.PreCacheLayoutManager
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.image.AvatarView
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.onClick
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ActivityPostDetailBinding
import unnamed.AppWebView
import unnamed.BaseActivity
import unnamed.ListRefreshEvent
import unnamed.NetworkMonitor
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.PageAnnotation
import unnamed.PostRefreshEvent
import unnamed.PostShareHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.SubReviewExpandItem
import unnamed.WebViewPool
import unnamed.WebViewWrapper
import unnamed.addNewTaskFlag
import unnamed.addSubReview
import unnamed.applyTopInset
import unnamed.avatarUrl
import unnamed.bindLifecycle
import unnamed.GridImageExtensions
import unnamed.checkAuth
import unnamed.configureWebView
import unnamed.confirmShieldMember
import unnamed.containsReview
import unnamed.detachSubReview
import unnamed.findActivity
import unnamed.firstSubReview
import unnamed.getScreenSize
import unnamed.KeyboardUtils
import unnamed.StatTracker
import unnamed.isHidden
import unnamed.isSubReview
import unnamed.loadAvatar
import unnamed.PostExtensions
import unnamed.nextCursor
import unnamed.pageDurTracker
import unnamed.RecyclerViewHelper
import unnamed.startForResult
import unnamed.statusBarHeight

@PageAnnotation(
    name = "帖子详情页",
    alternate = "postdetail")
class PostDetailActivity : BaseActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate; every later view lookup goes
     * through this single binding.
     */
    internal val binding: ActivityPostDetailBinding by lazy {
        ActivityPostDetailBinding.inflate(layoutInflater)
    }

    /**
     * The keyboard callback in onCreate uses subReviewHolder whenever it is non-null and otherwise
     * falls back to reviewHolder, so a stale subReviewHolder takes priority over the card.
     */
    internal var reviewHolder: ReviewCardViewHolder? = null
    internal var subReviewHolder: SubReviewHolder? = null

    var webViewHolder: PostDetailWebViewHolder? = null
    /**
     * Guards every lifecycle use of webViewWrapper, so onPause, onResume and onDestroy never force
     * the lazy wrapper to be created just to pause or recycle it.
     */
    val webViewLoaded = AtomicBoolean(false)

    /**
     * Lazily takes a wrapper for the bundled post page from WebViewPool and ties it to this
     * activity's lifecycle. It is handed back to the pool in onDestroy only when webViewLoaded is
     * set.
     */
    private val webViewWrapper: WebViewWrapper<AppWebView> by lazy {
        WebViewPool
            .obtain("file:///android_asset/app/post.html")
            .apply { bindLifecycle(this@PostDetailActivity) }
            .apply {
                // Scrollbars are turned off on the pooled WebView, and its client is bound to this
                // activity instance.
                webView().apply {
                    configureWebView(this, "", emptyMap())
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    webViewClient = PostDetailActivityWebViewWrapperClosure2x1(this@PostDetailActivity)
                }
            }
    }

    companion object {
        /**
         * Builds the intent with a closure created from the post and adds tracker extras before
         * starting. When findActivity finds no activity for the context, the new-task flag is
         * added, since a plain Context cannot start an activity into an existing task.
         */
        fun openByPost(
            context: Context,
            data: Post
        ) {
            val block: (Intent) -> Unit = PostDetailActivityCompanionOpenByPostClosure(data)
            val intent = Intent(context, PostDetailActivity::class.java)
            block.invoke(intent)
            val activity = findActivity(context)
            if (activity == null) {
                addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, context, PostDetailActivity::class.java)
            if (activity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }

        /**
         * Same launch sequence as openByPost, except the closure also carries the hot flag and the
         * review and post ids, so the opened page can target a specific review.
         */
        fun openByReview(
            context: Context,
            post: Post,
            isHot: Boolean,
            reviewId: Long,
            postId: Long
        ) {
            val block: (Intent) -> Unit = PostDetailActivityCompanionOpenByReviewClosure(
                post,
                isHot,
                reviewId,
                postId
            )
            val intent = Intent(context, PostDetailActivity::class.java)
            block.invoke(intent)
            val activity = findActivity(context)
            if (activity == null) {
                addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, context, PostDetailActivity::class.java)
            if (activity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }
    }

    /**
     * Holds a JSON object as text. onLoadMore reads "open" and "review_id" from it. Manual refresh
     * and network recovery reset it to "{}", so the review-targeted mode lasts only until the
     * first reload. The "{}" default keeps JSONObject parsing from failing when the intent has no
     * extra.
     */
    var intentExtra: String = "{}"

    internal val postViewModel: PostDetailViewModel by viewModels()

    private val reviewViewModel: ReviewViewModel by viewModels()

    internal val shieldViewModel: ShieldViewModel by viewModels()

    /**
     * Single adapter for the whole list. Review items are routed to the card or sub-review holder
     * by ReviewHolderTypeResolver, and the expand rows use SubReviewExpandHolder. The two
     * activity-bound holder callbacks are added here, and a third is added in initListener; all of
     * them are cleared in onDestroy.
     */
    internal val flowAdapter: FlowAdapter by adapter(
        arrayOf(
            ReviewCardViewHolder::class.java,
            SubReviewHolder::class.java,
            SubReviewExpandHolder::class.java
        )
    ) {
        setHolderSelector(Review::class.java, ReviewHolderTypeResolver())
        addHolderCallback(PostDetailActivityFlowAdapterClosure2x2(this@PostDetailActivity))
        addHolderCallback(PostDetailActivityFlowAdapterClosure2x3(this@PostDetailActivity))
    }

    /**
     * Timing is started in onResume and ended and reported as "dur" in onPause. refreshPostDetail
     * adds the post id as "pid".
     */
    internal val pageTracker: PageDurTracker by pageDurTracker(PostDetailActivityPageTrackerClosure2)

    /**
     * verticalOffset runs from 0 when expanded to -totalScrollRange when fully collapsed, so
     * current runs from the full range down to 0. The factor 3 makes the fade happen only in the
     * last third of the collapse. For example, with a range of 300: offset 0 gives 3.0, clamped to
     * 1; offset -250 gives 0.5; offset -300 gives 0.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val totalScrollRange = binding.appBarLayout.totalScrollRange
        val current = verticalOffset + totalScrollRange
        // 折叠时淡出标题, 淡入用户信息
        val progress = (current.toFloat() * 3 / totalScrollRange)
            .coerceAtLeast(0.0f)
            .coerceAtMost(1.0f)

        binding.userInfo.alpha = 1 - progress
        binding.postTitle.alpha = progress
    }

    /**
     * Installs the long-press handler on the view at bind time. The handler opens the sheet only
     * when a post is loaded, but it returns true in both cases, so the long press is always
     * consumed.
     */
    internal fun onLongClickReview(
        view: View,
        review: Review,
        showPostShield: ((Boolean) -> Unit)? = null,
        onDeleteReview: () -> Unit = PostDetailActivityOnLongClickReviewClosure,
        onReplayReview: () -> Unit = PostDetailActivityOnLongClickReviewClosure2
    ) {
        view.setOnLongClickListener { _ ->
            postViewModel.post
                ?.let { post ->
                    val reviewSheet: ReviewSheet = ReviewSheet.newInstance(post, review)
                    reviewSheet.onDeleteReview = onDeleteReview
                    reviewSheet.resultCallback = showPostShield
                    reviewSheet.onReplayReview = onReplayReview
                    reviewSheet.show(supportFragmentManager, "ReviewSheet")
                }
            true
        }
    }

    /**
     * refreshPostDetail only launches a coroutine, so the header and sort label are drawn at once
     * from the post passed in the intent, before the network result replaces them.
     */
    private fun initData() {
        refreshPostDetail(true)
        updatePostDetailHeader()
        updateSortText()
    }

    private fun initListener() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                // Drops any review-targeted extra, then reloads without the HUD; the refresh
                // indicator is finished in refreshPostDetail's finally block.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    intentExtra = "{}"
                    refreshPostDetail(false)
                }

                // Collects a review id from intentExtra when it is {"open":"review","review_id":N}
                // with N > 0. For example, review_id 42 gives [42], while a missing or zero id
                // gives an empty list. Malformed JSON is caught and printed, and loading still
                // goes ahead.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    val needLoadIds = mutableListOf<Long>()

                    try {
                        val json = JSONObject(intentExtra)
                        if (json.optString("open") == "review") {
                            val id = json.optLong("review_id")
                            if (id > 0L) {
                                needLoadIds.add(id)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    lifecycleScope.launch(
                        block = PostDetailActivityInitListenerOnLoadMoreClosure1x1(this@PostDetailActivity)
                    )
                }
            }
        )

        // Added after the adapter's own callbacks, so on each card bind it attaches long-press
        // handling to both the card root and its content view, with callbacks for the shield
        // result, deletion and reply.
        flowAdapter.addHolderCallback(
            object : FlowAdapter.HolderCallback<ReviewCardViewHolder>() {
                override fun onHolderBindData(holder: ReviewCardViewHolder) {
                    super.onHolderBindData(holder)

                    // 设置点击事件
                    listOf<ViewGroup>(holder.binding.root, holder.binding.reviewContent).forEach {
                        onLongClickReview(
                            it,
                            holder.data,
                            PostDetailActivityInitListenerOnHolderBindDataClosure2x1x1(holder, this@PostDetailActivity),
                            PostDetailActivityInitListenerOnHolderBindDataClosure2x1x2(this@PostDetailActivity, holder),
                            PostDetailActivityInitListenerOnHolderBindDataClosure2x1x3(holder)
                        )
                    }

                    // Reply routing for the card uses a closure bound to this activity and the
                    // holder.
                    holder.bindReviewReplyRouter(
                        PostDetailActivityInitListenerOnHolderBindDataClosure2x2(this@PostDetailActivity, holder)
                    )
                }
            }
        )

        binding
            .appBarLayout
            .addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    onAppBarOffsetChanged(appBarLayout, verticalOffset)
                }
            )
    }

    private fun initView() {
        initListener()

        // Both input-layout adjustments are turned off, so keyboard handling is left to
        // scrollToReviewCard and scrollToSubReview.
        binding
            .inputLayout
            .enableAddContentPadding = false

        binding
            .inputLayout
            .enableInputViewMove = false

        // The adapter is attached only after RecyclerViewHelper setup and the custom layout
        // manager, and scrollToReviewCard relies on a non-null layoutManager.
        binding.recycler.run {
            RecyclerViewHelper.setup(this)
            layoutManager = PreCacheLayoutManager(
                this@PostDetailActivity
            )
            adapter = flowAdapter
        }

        // Pads the top bar by the status bar height so it sits below the status bar.
        applyTopInset(
            binding.navTop,
            statusBarHeight
        )
        binding
            .close
            .onClick { finish() }
        binding.more.onClick { _ -> showMoreSheet() }
        // Toggles sortType between 2 and 1: 2 becomes 1, while 1 or any other value becomes 2. The
        // label is updated before the reload so it shows the new order at once.
        binding.sortText.onClick { _ ->
            // 切换排序顺序
            val currentSort: Int = postViewModel.reviewHeaderPlaceHolder.sortType
            val newSort: Int = if (currentSort == 2) 1 else 2
            postViewModel.reviewHeaderPlaceHolder.sortType = newSort
            updateSortText()
            refreshReviewList()
        }
        // Same toggle as the label, so tapping either the text or the icon reloads the list in the
        // other order.
        binding.sortIcon.onClick { _ ->
            // 切换排序顺序
            val currentSort: Int = postViewModel.reviewHeaderPlaceHolder.sortType
            val newSort: Int = if (currentSort == 2) 1 else 2
            postViewModel.reviewHeaderPlaceHolder.sortType = newSort
            updateSortText()
            refreshReviewList()
        }
    }

    /**
     * Collapses a root's sub-reviews back to at most two, the first two in adapter order. Every
     * row removed is added to remainCount. For example, with 5 shown, 3 rows are removed,
     * showCount becomes 2 and remainCount grows by 3. With exactly 1 shown, nothing is removed and
     * showCount becomes 1.
     */
    internal fun collapseSubReview(holder: SubReviewExpandHolder) {
        val rootReview: Review = findReviewById(holder.data.rootId) ?: return
        val ids: MutableList<Review> = getSubReviews(
            holder
                .data
                .rootId
        )
        if (ids.isNullOrEmpty()) {
            return
        }

        // The first visible sub-review is dropped from the removal list so it stays on screen.
        ids.removeAt(0)

        if (!ids.isNullOrEmpty()) {
            ids.removeAt(0)
            holder
                .data
                .showCount = 2

            holder
                .data
                .remainCount = holder
                .data
                .remainCount +
                ids.size.coerceAtLeast(0)
        } else {
            holder
                .data
                .showCount = 1

            holder
                .data
                .remainCount = holder
                .data
                .remainCount +
                ids.size.coerceAtLeast(0)
        }

        // The holder is rebound with the updated counts before the rows are removed.
        holder.matches(holder.data)
        flowAdapter.removeItems(ids)

        // The root was found in the adapter above, so this index is valid; scrolling to it brings
        // the collapsed thread back into view.
        val indexOf: Int = flowAdapter.allItems().indexOf(rootReview)
        binding
            .recycler
            .scrollToPosition(indexOf)
    }

    /**
     * Live-status lookup is skipped for null or empty lists.
     */
    internal fun handleReviewList(list: List<Any>?) {
        if (!list.isNullOrEmpty()) {
            LiveInRoomMgr.fetchStatusByPosts(list)
        }
    }

    /**
     * Loads the post, liked members and first review page. A null result clears the list, shows
     * the empty state and disables input. The finally block also runs on that early return@launch,
     * so the HUD is hidden, when shown, and the refresh indicator always finishes.
     */
    internal fun refreshPostDetail(loading: Boolean) {
        if (loading) {
            showLoading(true)
        }
        lifecycleScope.launch {
            try {
                // With no post from the intent, the id falls back to 0 for both the tracker and
                // the fetch.
                pageTracker.putParam("pid", postViewModel.post?.id ?: 0L)
                val detail = postViewModel.fetchPostDetailData(postViewModel.post?.id ?: 0L)
                if (detail == null) {
                    flowAdapter.clearAllData()
                    triggerEmpty()
                    binding.inputLayout.enableInput(false)
                    return@launch
                }
                postViewModel.post = detail.post
                // The members list is replaced only when the response carries one; otherwise the
                // previous list stays.
                detail.likedMemberList?.let { postViewModel.members = it.toMutableList() }
                updatePostDetailHeader()
                val list = detail.reviewList?.list?.let { postViewModel.flattenReviews(it) }
                if (!list.isNullOrEmpty()) {
                    flowAdapter.setData(list)
                } else {
                    flowAdapter.clearAllData()
                }
                // Load-more is enabled only when reviewList.more is exactly 1, and it is disabled
                // when the response has no reviewList.
                detail.reviewList?.let { binding.refreshLayout.setEnableLoadMore(it.more == 1) }
                    ?: binding.refreshLayout.setEnableLoadMore(false)
                binding.inputLayout.enableInput(true)
                triggerEmpty()
                binding.more.visibility = View.VISIBLE
                binding.userInfo.visibility = View.VISIBLE
                handleReviewList(list)
            } catch (e: Exception) {
                e.printStackTrace()
                binding.inputLayout.enableInput(false)
                binding.postLayout.root.visibility = View.GONE
                binding.reviewTitleLayout.visibility = View.GONE
                flowAdapter.clearAllData()
                binding.refreshLayout.setEnableLoadMore(false)
                if (e is APIException) {
                    toastError(e)
                    triggerError(e)
                    binding.more.visibility = View.GONE
                } else {
                    triggerEmpty()
                }
                binding.userInfo.visibility = View.GONE
            } finally {
                if (loading) {
                    showLoading(false)
                }
                binding.refreshLayout.finishRefresh()
            }
        }
    }

    /**
     * Reloads only the review list, for example after a sort change. The title row is made visible
     * first. Unlike refreshPostDetail, a non-empty result always enables load-more.
     */
    internal fun refreshReviewList() {
        binding.reviewTitleLayout.visibility = View.VISIBLE
        lifecycleScope.launch {
            val list = postViewModel.refreshReviews(postViewModel.post?.id ?: 0L)
            binding.refreshLayout.finishRefresh()
            if (!list.isNullOrEmpty()) {
                binding.refreshLayout.setEnableLoadMore(true)
                flowAdapter.setData(list)
                handleReviewList(list)
            } else {
                flowAdapter.clearAllData()
            }
            triggerEmpty()
        }
    }

    /**
     * Shows more sub-reviews under a root. When the root's cached list holds more entries than the
     * adapter shows, the missing ones are inserted at once. Otherwise the next page is fetched
     * with the root's cursor, using "" when there is none.
     */
    internal fun onExpandSubReview(holder: SubReviewExpandHolder) {
        val rootReview = findReviewById(holder.data.rootId) ?: return
        val reviewWrapper = rootReview.subReviews ?: return

        val subReviews = getSubReviews(holder.data.rootId)
        // Local path example: the root caches 5 sub-reviews and 2 are visible, with remainCount 3.
        // The 3 missing ones are inserted at the expand row's index, giving showCount 5 and
        // remainCount 0.
        if (reviewWrapper.list.size > subReviews.size) {
            val subReviewsNew = mutableListOf<Any>()
            reviewWrapper.list.forEach { review ->
                if (!subReviews.containsReview(review)) {
                    subReviewsNew.add(review)
                }
            }

            holder
                .data
                .remainCount = holder.data.remainCount - subReviewsNew.size
            holder
                .data
                .showCount = holder.data.showCount + subReviewsNew.size

            val indexOf = flowAdapter.allItems().indexOf(holder.data)

            flowAdapter.insertData(indexOf, subReviewsNew)
            holder.matches(holder.data)
        } else {
            // 从远端加载
            lifecycleScope.launch {
                var loadedCount = 0
                var hasMore = false
                try {
                    val result = postViewModel.repository.reviewListSubNew(
                        rootReview.postId,
                        rootReview.id,
                        rootReview.subReviews?.cursor ?: ""
                    )
                    if (result != null) {
                        val list = result.list
                        if (!list.isNullOrEmpty()) {
                            // The cursor is advanced only when the server returns a different one.
                            if (result.nextCursor() != rootReview.subReviews?.cursor) {
                                rootReview.subReviews?.cursor = result.nextCursor()
                            }
                            // Sub-reviews already in the root's cached list are filtered out, so
                            // repeated pages do not add duplicates. They are appended only when
                            // that list is a MutableList.
                            val newReviews = list.filter { review ->
                                rootReview.subReviews?.list?.containsReview(review) != true
                            }
                            loadedCount = newReviews.size
                            (rootReview.subReviews?.list as? MutableList<Review>)?.addAll(newReviews)
                        }
                        hasMore = result.more > 0
                    }
                    // Any cached sub-review not yet in the adapter is inserted at the expand row's
                    // index, including ones that were cached before this fetch.
                    rootReview.subReviews?.list?.let { subList ->
                        val notShown = subList.filter { !flowAdapter.allItems().contains(it) }
                        val indexOf = flowAdapter.allItems().indexOf(holder.data)
                        flowAdapter.insertData(indexOf, notShown)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (e is APIException) {
                        toastError(e)
                    }
                }
                // These counts are updated even when the fetch throws. Then loadedCount stays 0
                // and hasMore stays false, so remainCount becomes 0. Example: remainCount 10 with
                // 5 loaded and more > 0 gives 5; with more == 0 it gives 0.
                holder.data.showCount = holder.data.showCount + loadedCount
                if (hasMore) {
                    holder.data.remainCount = holder.data.remainCount - loadedCount
                } else {
                    holder.data.remainCount = 0
                }
                holder.matches(holder.data)
            }
        }
    }

    /**
     * Collects the review's sub-review rows and its expand row, if any, and removes them together
     * with the review from the adapter.
     */
    internal fun insertNewReview(review: Review) {
        val insertSubReview = mutableListOf<Any>()
        insertSubReview.addAll(getSubReviews(review.id))

        val adapterBank = flowAdapter
            .allItems()
            .firstOrNull { it is SubReviewExpandItem && it.rootId == review.id }

        adapterBank?.let { adapterBank ->
            insertSubReview.add(adapterBank)
        }

        // The root is handed to removeItem first and its children are passed to removeItems afterwards; the
        // children list was captured before either call.
        flowAdapter.removeItem(review)
        flowAdapter.removeItems(insertSubReview)
    }

    /**
     * The post's review count drops by 1 before any adapter change. When the root is no longer in
     * the adapter, only this row is removed; otherwise the sub-review is also detached from the
     * root's cached list.
     */
    internal fun removeSubReview(holder: SubReviewHolder) {
        updatePostCount(-1)
        val rootReview = findReviewById(holder.data.rootId)
        if (rootReview == null) {
            flowAdapter.removeItem(holder.data)
            return
        }

        rootReview.detachSubReview(holder.data)
        val text = flowAdapter
            .allItems()
            .firstOrNull {
                it is SubReviewExpandItem && it.rootId == holder.data.rootId
            } ?: return

        if (text is SubReviewExpandItem) {
            // The last visible sub-review is being removed. If more remain on the server side, the
            // root's first cached sub-review is shown right after the root, and showCount stays 1
            // while remainCount drops by 1. For example, show 1 and remain 3 becomes show 1 and
            // remain 2.
            if (text.showCount - 1 < 1) {
                if (text.remainCount >= 1) {
                    flowAdapter.removeItem(holder.data)
                    val indexOf = flowAdapter.allItems().indexOf(rootReview)
                    val subReview = rootReview.firstSubReview()
                    if (subReview != null) {
                        flowAdapter.addItem(indexOf + 1, subReview)
                    }
                    text.showCount = 1
                    text.remainCount = text.remainCount - 1
                } else {
                    // No hidden sub-reviews remain; remainCount is clamped so it never goes below
                    // 0.
                    text.remainCount = (text.remainCount - 1).coerceAtLeast(0)
                    flowAdapter.removeItem(holder.data)
                }
            } else {
                flowAdapter.removeItem(holder.data)
                text.showCount = text.showCount - 1
            }

            // The expand row is redrawn in every branch so its counts match the list.
            flowAdapter.refreshItem(text)
        }
    }

    /**
     * Puts the post id under "pid", and puts the first topic's id under "tid" only when the post
     * has at least one topic, using 0 when that topic is null.
     */
    internal fun buildTrackParams(post: Post) {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["pid"] = post.id
        if (!post.topics.isNullOrEmpty()) {
            params["tid"] = post.topics?.get(0)?.id ?: 0L
        }
    }

    /**
     * Adds the delta (+1 after posting, -1 after removing a sub-review) to reviewCount. The header
     * is redrawn even when the post is null, in which case it is hidden.
     */
    internal fun updatePostCount(count: Int) {
        val post = postViewModel.post
        if (post != null) {
            post.reviewCount = count + (postViewModel.post?.reviewCount ?: 0L)
        }
        updatePostDetailHeader()
    }

    // 滚动内容, 使条目底部位于键盘之上
    internal fun scrollCardIntoView(holder: ReviewCardViewHolder, absoluteY: Int) {
        val location = IntArray(2)
        holder.itemView.getLocationOnScreen(location)
        // Despite its name, itemTopY is the item's bottom edge on screen: its top plus its height.
        val itemTopY = location[1] + holder.itemView.height

        // The space below the item is root height minus itemTopY, and the scroll covers whatever
        // part of the keyboard height that space does not. For example, with root 2000, item
        // bottom at 1500 and keyboard 800, the space is 500 and the scroll is 300. A negative
        // result scrolls the other way.
        val scrollDistance = absoluteY - (binding.root.height - itemTopY)

        // A vertical non-touch nested scroll is started before smoothScrollBy so nested-scrolling
        // parents take part in the programmatic scroll.
        binding.contentLayout.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
        binding.contentLayout.smoothScrollBy(0, scrollDistance)
    }

    /**
     * Same calculation as scrollCardIntoView, applied to a sub-review row.
     */
    internal fun scrollSubReviewIntoView(holder: SubReviewHolder, absoluteY: Int) {
        val location = IntArray(2)
        holder.itemView.getLocationOnScreen(location)
        val itemTopY = location[1] + holder.itemView.height

        val scrollDistance = absoluteY - (binding.root.height - itemTopY)

        binding.contentLayout.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
        binding.contentLayout.smoothScrollBy(0, scrollDistance)
    }

    internal fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            // The HUD is shown without intercepting touches, so the page underneath stays usable
            // while loading.
            SDProgressHUD
                .show(this)
                .setInterceptTouchEvent(false)
        } else {
            ProgressHUB.dismiss(this)
        }
    }

    /**
     * Opens the share sheet only when a post is loaded. The listener handles shielding the
     * selected member, leaving the page once shielding succeeds, and redrawing after the post
     * changes.
     */
    internal fun showMoreSheet() {
        postViewModel.post?.let { post ->
            PostShareHelper.share(
                this,
                post,
                false,
                callback = object : ShareSheet.ShareSheetListener {
                    override fun onItemSelected(userId: Long) {
                        val activity = this@PostDetailActivity
                        // checkAuth is evaluated before the login check, and its result is passed
                        // on to both the shield confirmation and the post-login closure.
                        val authorized = checkAuth(AuthAction.Login, false)
                        if (TokenStore.isLoggedIn()) {
                            confirmShieldMember(
                                activity,
                                if (authorized) PostDetailActivityShowMoreSheetShieldMemberClosure1x1x1x1(activity, userId)
                                else PostDetailActivityShowMoreSheetShieldMemberClosure1x1x1x1(activity, userId)
                            )
                        } else {
                            // 未登录时先跳转登录页
                            val intent = Intent(activity, OneKeyLoginActivity::class.java)
                            // Tracker extras are keyed to the class named in the intent's
                            // component, so the login page gets the same tracking data as other
                            // launches.
                            val className = intent.component?.className
                            if (className != null && className.isNotEmpty()) {
                                val targetClass = Class.forName(className)
                                StatTracker.putTrackerExtras(intent, activity, targetClass)
                            }
                            // Login is started for a result; the first closure carries the
                            // selected userId so shielding can continue after login.
                            startForResult(
                                activity,
                                intent,
                                PostDetailActivityShowMoreSheetShieldMemberInlinedDoByLoginDefaultClosure1x1x1(
                                    authorized,
                                    activity,
                                    activity,
                                    userId
                                ),
                                PostDetailActivityShowMoreSheetShieldMemberInlinedDoByLoginDefaultClosure1x1x2()
                            )
                        }
                    }

                    override fun onShieldChanged(success: Boolean) {
                        if (success) {
                            finish()
                        }
                    }

                    override fun onPostUpdated(post: Post) {
                        postViewModel.post = post
                        updatePostDetailHeader()
                    }
                }
            )
        }
    }

    /**
     * Shows the empty text at stateViewHeight, using flowAdapter.isEmpty() as the condition
     * lambda.
     */
    internal fun triggerEmpty() {
        binding
            .stateLayout
            .showEmpty("暂无评论~", stateViewHeight) {
                flowAdapter.isEmpty()
            }
    }

    /**
     * Uses the exception message, or the same empty-state text when msg is null, with the same
     * condition lambda as triggerEmpty.
     */
    internal fun triggerError(exception: APIException) {
        binding
            .stateLayout
            .showError(
                exception.msg ?: "暂无评论~",
                exception,
                stateViewHeight
            ) {
                flowAdapter.isEmpty()
            }
    }

    /**
     * Redraws the whole post header from postViewModel.post. A missing or hidden post hides the
     * header and returns before anything else is bound, so the review title, sort label and counts
     * keep their old values.
     */
    internal fun updatePostDetailHeader() {
        val post = postViewModel.post ?: run {
            binding.postLayout.root.visibility = View.GONE
            return
        }

        if (post.isHidden()) {
            binding.postLayout.root.visibility = View.GONE
            return
        }

        binding.postLayout.root.visibility = View.VISIBLE
        binding.reviewTitleLayout.visibility = View.VISIBLE
        // 头像
        binding.avatar.avatarShape = AvatarView.CircleShape()
        binding.avatar.loadAvatar(post.avatarUrl())
        binding.tvNameWrap.setMember(post.member)

        binding.postLayout.postInfo.setData(post)
        binding.postLayout.postContent.setData(post, true)
        // The image grid is bound for every post before the media check, and again in the no-media
        // and multi-media branches.
        GridImageExtensions.bindPost(binding.postLayout.gridImages, post)

        val media = PostExtensions.mediaList(post)
        // Exactly one media item shows the video view and hides the grid. No media or more than
        // one hides the video view.
        if (media.isNullOrEmpty()) {
            binding.postLayout.postVideo.visibility = View.GONE
            GridImageExtensions.bindPost(binding.postLayout.gridImages, post)
        } else if (media.size > 1) {
            binding.postLayout.postVideo.visibility = View.GONE
            binding.postLayout.gridImages.visibility = View.VISIBLE
            GridImageExtensions.bindPost(binding.postLayout.gridImages, post)
        } else {
            binding.postLayout.postVideo.visibility = View.VISIBLE
            binding.postLayout.postVideo.setPostMediaDetail(post)
            binding.postLayout.gridImages.visibility = View.GONE
        }

        binding.postLayout.postLink.setLink(post.link)
        binding.postLayout.postTopic.setTopic(post.topics)

        binding.postLayout.postOperation.setPost(
            post,
            {
                buildTrackParams(post)
            }
        )

        // Tapping the review action focuses the input and opens the keyboard, which triggers
        // keyboardOpenCallback in onCreate.
        binding.postLayout.postOperation.setReviewClickCallBack {
            binding.inputLayout.getInputBinding().inputEdit.focusAndShowKeyboard(
                PostDetailActivityUpdatePostDetailHeaderClosure2x1
            )
        }

        binding.postLayout.actionBar.setData(post)
        // Keeps the review header's total in step with the post, so updatePostCount changes reach
        // it through this method.
        postViewModel.reviewHeaderPlaceHolder.totalCount = post.reviewCount
        updateSortText()

        binding.postLayout.postLikedMember.setData(
            post,
            postViewModel.members
        )
    }

    /**
     * sortType 2 shows the app_new string, and any other value shows the hot label, matching the
     * toggle in initView.
     */
    internal fun updateSortText() {
        val sortId = postViewModel.reviewHeaderPlaceHolder.sortType
        val res = if (sortId == 2) {
            getString(R.string.app_new)
        } else {
            getString(R.string.post_detail_sort_hot)
        }
        binding.sortText.text = res
    }

    /**
     * Collapses the app bar, then scrolls the card above the keyboard. It does nothing when the
     * keyboard height is below 1, the recycler has no layout manager or there is no holder.
     */
    internal fun scrollToReviewCard(keyboardHeight: Int, holder: ReviewCardViewHolder?) {
        if (keyboardHeight < 1) return
        if (binding.recycler.layoutManager == null) return
        if (holder == null) return
        val coordinatorLayout = binding.coordinatorLayout

        if (ViewCompat.isLaidOut(coordinatorLayout) && !coordinatorLayout.isLayoutRequested) {
            val layoutParams = binding.appBarLayout.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                val behavior = layoutParams.behavior
                if (behavior is AppBarLayout.Behavior) {
                    // Sets the app bar fully collapsed by offsetting it by its own height. The
                    // requestLayout that follows marks the coordinator as needing layout, so the
                    // check below normally defers the scroll to ReviewCardLayoutListener.
                    behavior.setTopAndBottomOffset(-binding.appBarLayout.height)
                    coordinatorLayout.requestLayout()
                }
            }

            if (ViewCompat.isLaidOut(coordinatorLayout) && !coordinatorLayout.isLayoutRequested) {
                scrollCardIntoView(holder, keyboardHeight)
            } else {
                coordinatorLayout.addOnLayoutChangeListener(
                    ReviewCardLayoutListener(this, holder, keyboardHeight)
                )
            }
        } else {
            // Before the first layout, a one-shot listener removes itself, collapses the app bar,
            // then scrolls now or after yet another layout, following the same rule as the
            // laid-out branch.
            coordinatorLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    // 设置偏移
                    val layoutParams = binding.appBarLayout.layoutParams
                    if (layoutParams is CoordinatorLayout.LayoutParams) {
                        val behavior = layoutParams.behavior
                        if (behavior is AppBarLayout.Behavior) {
                            behavior.setTopAndBottomOffset(
                                -binding.appBarLayout.height
                            )
                            v.requestLayout()
                        }
                    }

                    if (ViewCompat.isLaidOut(v) && !v.isLayoutRequested) {
                        scrollCardIntoView(holder, keyboardHeight)
                    } else {
                        v.addOnLayoutChangeListener(
                            ReviewCardLayoutListener(this@PostDetailActivity, holder, keyboardHeight)
                        )
                    }
                }
            })
        }
    }

    override fun onBackPressed() {
        // The keyboard is hidden before the default back handling runs.
        KeyboardUtils.hideKeyboard(this)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setupStatusBar(PostDetailActivityOnCreateClosure, PostDetailActivityOnCreateClosure2)

        // The post must be set before initView and initData, because refreshPostDetail and
        // setupReviewLayout read its id and fall back to 0 without it.
        this.postViewModel.post = (
            this.intent
                ?.extras
                ?.getParcelable<Post>("__intent_data")
        )

        this.intentExtra = this
            .intent
            ?.extras
            ?.getString("__intent_extra") ?: "{}"

        // Registered here and unregistered in onDestroy. The listener is a property initialized at
        // construction, so it already exists at this point.
        NetworkMonitor.register(this.networkListener)

        initView()

        initData()

        binding.inputLayout.keyboardOpenCallback = { keyboardHeight ->
            if (subReviewHolder == null) {
                scrollToReviewCard(keyboardHeight, reviewHolder)
            } else {
                scrollToSubReview(keyboardHeight, subReviewHolder)
            }
        }

        // Binds the review input to the post id present at creation.
        binding
            .inputLayout
            .setupReviewLayout(
                this,
                reviewViewModel,
                postViewModel.post?.id ?: 0L
            ) { review ->
                toast("评论成功")

                // A new sub-review is added to the root's cached list and placed right after the
                // root. If the root is not in the adapter, the callback returns before the
                // empty-state and count updates.
                if (review.isSubReview()) {
                    val rootReview: Review = findReviewById(review.rootId) ?: return@setupReviewLayout

                    val indexOf: Int = flowAdapter.allItems().indexOf(rootReview)

                    rootReview.addSubReview(review)
                    flowAdapter.addItem(
                        indexOf + 1,
                        review
                    )

                    val text: Any? = flowAdapter
                        .allItems()
                        .firstOrNull {
                            it is SubReviewExpandItem && it.rootId == review.rootId
                        }
                    // An existing expand row gets showCount + 1. Without one, a new row is added
                    // right after the new sub-review, with showCount 0 and remainCount taken from
                    // the root's subReviewCount.
                    if (text != null) {
                        if (text is SubReviewExpandItem) {
                            val currentTotal = text.showCount
                            text.showCount = currentTotal + 1
                            flowAdapter.refreshItem(text)
                        }
                    } else {
                        val insertPosition = flowAdapter.allItems().indexOf(review) + 1

                        flowAdapter.addItem(
                            insertPosition,
                            SubReviewExpandItem(
                                review.rootId,
                                0,
                                rootReview.subReviewCount
                            )
                        )
                    }
                } else if (flowAdapter.isEmpty()) {
                    flowAdapter.appendData(
                        listOf(
                            review
                        )
                    )
                } else {
                    flowAdapter.addItem(
                        0,
                        review
                    )
                }

                triggerEmpty()
                updatePostCount(1)
            }

        // Updates the follow status only on adapter items that are Post instances whose author id
        // matches the event's mid, and redraws each one.
        receiveEvent<FollowChangedEvent> { event ->
            flowAdapter.allItems().forEachIndexed { index, item ->
                if (item is Post) {
                    if (PostExtensions.authorId(item) == event.mid) {
                        item.member?.followStatus = event.toFollowStatus()
                        flowAdapter.notifyItemChanged(index)
                    }
                }
            }
        }

        // Applies only to events for this page's post. A liked status puts the current member at
        // the front of the liked list after removing entries the closure matches; otherwise such
        // entries are removed. Any exception is swallowed.
        receiveEvent<PostRefreshEvent> { event ->
            val post = postViewModel.post
            if (post != null && event.post.id == post.id) {
                try {
                    if (event.post.likeStatus == 1) {
                        postViewModel.members.removeIf(PostDetailActivityOnCreateClosure6x1)
                        TokenStore.getMember()?.let { member ->
                            postViewModel.members.add(0, member)
                        }
                    } else {
                        postViewModel.members.removeIf(PostDetailActivityOnCreateClosure6x3)
                    }
                    binding.postLayout.postLikedMember.setData(postViewModel.post!!, postViewModel.members)
                } catch (e: Throwable) {
                }
            }
        }

        // Any list refresh event rebinds every row.
        receiveEvent<ListRefreshEvent> {
            flowAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Holder callbacks are cleared first, and the network listener is dropped before the
        // WebView is released and its wrapper returned to the pool.
        flowAdapter.clearHolderCallbacks()
        NetworkMonitor.unregister(this.networkListener)
        if (webViewLoaded.get()) {
            webViewHolder?.releaseWebView()
            WebViewPool.recycle(webViewWrapper)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (webViewLoaded.get()) {
            webViewWrapper.webView()
                .onPause()
        }
        // Each pause ends the current timing span and reports it as "dur"; onResume starts a new
        // span.
        pageTracker.markEnd()
        pageTracker.report(
            "dur"
        )
    }

    override fun onResume() {
        super.onResume()
        if (webViewLoaded.get()) {
            webViewWrapper.webView()
                .onResume()
        }
        pageTracker.markStart()
    }

    /**
     * Same collapse-then-scroll sequence as scrollToReviewCard, with the same guards, for a
     * sub-review row.
     */
    internal fun scrollToSubReview(keyboardHeight: Int, holder: SubReviewHolder?) {
        if (keyboardHeight < 1) return
        if (binding.recycler.layoutManager == null) return
        if (holder == null) return
        val coordinatorLayout = binding.coordinatorLayout

        if (ViewCompat.isLaidOut(coordinatorLayout) && !coordinatorLayout.isLayoutRequested) {
            val layoutParams = binding.appBarLayout.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                val behavior = layoutParams.behavior
                if (behavior is AppBarLayout.Behavior) {
                    behavior.setTopAndBottomOffset(-binding.appBarLayout.height)
                    coordinatorLayout.requestLayout()
                }
            }

            if (ViewCompat.isLaidOut(coordinatorLayout) && !coordinatorLayout.isLayoutRequested) {
                scrollSubReviewIntoView(holder, keyboardHeight)
            } else {
                coordinatorLayout.addOnLayoutChangeListener(
                    SubReviewLayoutListener(this, holder, keyboardHeight)
                )
            }
        } else {
            coordinatorLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    // 设置偏移
                    val layoutParams = binding.appBarLayout.layoutParams
                    if (layoutParams is CoordinatorLayout.LayoutParams) {
                        val behavior = layoutParams.behavior
                        if (behavior is AppBarLayout.Behavior) {
                            behavior.setTopAndBottomOffset(
                                -binding.appBarLayout.height
                            )
                            v.requestLayout()
                        }
                    }

                    if (ViewCompat.isLaidOut(v) && !v.isLayoutRequested) {
                        scrollSubReviewIntoView(holder, keyboardHeight)
                    } else {
                        v.addOnLayoutChangeListener(
                            SubReviewLayoutListener(this@PostDetailActivity, holder, keyboardHeight)
                        )
                    }
                }
            })
        }
    }

    private val networkListener: NetworkMonitor.Listener = object : NetworkMonitor.Listener {
        override fun onNetworkChanged(netStatus: NetworkType) {
            // Compares by NetworkType order. Once any connection above NONE is back and nothing is
            // listed, it drops the review-targeted extra and reloads without the HUD.
            if (netStatus > NetworkType.NONE && flowAdapter.isEmpty()) {
                intentExtra = "{}"
                refreshPostDetail(false)
            }
        }
    }

    /**
     * Returns the first Review in adapter order whose id matches, whether it is a root or a
     * sub-review, or null when none is listed.
     */
    internal fun findReviewById(rootId: Long): Review? {
        return flowAdapter
            .allItems()
            .firstOrNull {
                it is Review && it.id == rootId
            } as? Review
    }

    /**
     * Builds a new list in adapter order of the sub-reviews currently shown under the given root,
     * so callers can change it without touching the adapter. Top-level reviews and non-Review rows
     * are skipped.
     */
    private fun getSubReviews(rootId: Long): MutableList<Review> {
        val reviews = mutableListOf<Review>()
        flowAdapter.allItems().forEach { item ->
            if (item is Review) {
                if (!item.isSubReview()) return@forEach
                if (item.rootId == rootId) {
                    reviews.add(
                        item
                    )
                }
            }
        }
        return reviews
    }

    /**
     * Computed once on first use: screen height minus the measured heights of the top bar and the
     * review title, minus 200dp. For example, a 2400px screen with a 200px bar, a 120px title and
     * density 3 gives 2400 - 200 - 120 - 600 = 1480. Heights measured before first use stay fixed.
     */
    private val stateViewHeight: Int by lazy {
        getScreenSize(this).second - binding.navTop.measuredHeight - binding.reviewTitleLayout.measuredHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0f, Resources.getSystem().displayMetrics).toInt()
    }
}
