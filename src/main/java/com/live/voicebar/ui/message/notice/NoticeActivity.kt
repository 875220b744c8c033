/*
 * Shows the notice list of replies and likes. The root stays invisible until the status bar setup
 * callback runs; that callback reveals it, offsets the top bar, wires the views and starts the
 * first load. Loading goes through the view model, with this activity as the page listener. Its
 * onSuccess and onFailed callbacks switch to the main thread to stop the refresh, update the
 * adapter and empty state, and dismiss the progress overlay. Reply and like events are inserted at
 * the top, and onDestroy asks the view model to mark all notices read.
 */
package com.live.voicebar.ui.message.notice

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.activityAdapter
import com.live.voicebar.ui.message.notice.viewholder.NoticeLikedHolder
import com.live.voicebar.ui.message.notice.viewholder.NoticeReviewHolder
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LikeEvent
import unnamed.NoticeBinding
import unnamed.SubReplyEvent
import unnamed.AppContextProvider
import unnamed.launchActivity
import unnamed.linear

class NoticeActivity : BaseBiTeaActivity(), OnPageLoadListener<Any> {
    companion object {
        fun open() {
            AppContextProvider.get().launchActivity<NoticeActivity> { }
        }
    }

    private val binding by lazy { NoticeBinding.inflate(layoutInflater) }
    private val viewModel: NoticeModel by viewModels()
    /**
     * One adapter serves both holder types, so reply and like items can share the list.
     */
    private val adapter: FlowAdapter by activityAdapter(
        arrayOf(
            NoticeReviewHolder::class.java,
            NoticeLikedHolder::class.java
        )
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Kept hidden until the callback below applies the status bar height, so the top bar is
        // never shown in its unshifted position.
        binding.root.isInvisible = true
        setupStatusBar({
            statusBarDarkFont(false)

        }) {
            binding.root.isVisible = true
            // push the top bar below the status bar
            binding.navTop.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarHeight
            }
            // Runs before fetchNotices so the adapter and event receivers are in place when
            // results arrive.
            initView()
            // fetch notice list
            fetchNotices()
        }
    }

    fun fetchNotices() {
        binding.refreshLayout.setEnableLoadMore(true)
        SDProgressHUD.show(this).setInterceptTouchEvent(false)
        // Passes the current time and this activity, which receives the result through onSuccess
        // or onFailed.
        viewModel.loadRemote(System.currentTimeMillis(), this)
    }

    override suspend fun onSuccess(
        list: List<Any>, append: Boolean, position: Int, total: Long
    ) {
        withContext(Dispatchers.Main) {
            binding.refreshLayout.finishRefresh()
            // Replaces the whole list; append and position are not used, so each success shows
            // only the latest list.
            adapter.setData(list)
            logger.d(
                "Paladin-Notice-Activity", "ui load success size : ${list.size} items"
            )
            // Checked after setData because the empty state reads adapter.isEmpty().
            switchEmptyPage()
            ProgressHUB.dismiss(this@NoticeActivity)
        }
    }

    override suspend fun onFailed(throwable: Throwable) {
        withContext(Dispatchers.Main) {
            binding.refreshLayout.finishRefresh()
            // On failure the current items stay as they are; only the empty state is checked
            // again.
            switchEmptyPage()
            ProgressHUB.dismiss(this@NoticeActivity)
        }
    }

    /**
     * Read all the notice changes when UI destroyed
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.readAllNotice()
    }


    fun initView() {
        binding.apply {
            ivBack.setOnSafeClickListener {
                finish()
            }
            initRecyclerView()
            initReceiveEvent()
        }
    }

    fun initReceiveEvent() {
        // Subscriptions end at ON_DESTROY; events whose payload is null are ignored, and new items
        // go to position 0.
        receiveEvent<SubReplyEvent>(lifeEvent = Lifecycle.Event.ON_DESTROY) {
            val reply = it.reply
            if (reply != null) {
                adapter.addItem(0, reply)
                switchEmptyPage()
            }
        }
        receiveEvent<LikeEvent>(lifeEvent = Lifecycle.Event.ON_DESTROY) {
            val like = it.like
            if (like != null) {
                adapter.addItem(0, like)
                switchEmptyPage()
            }
        }
    }

    fun initRecyclerView() {
        // Both gestures start disabled; fetchNotices, which runs after this, turns load-more back
        // on.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(false)
        binding.recyclerView.linear().adapter = adapter
    }

    fun switchEmptyPage() {
        // The predicate reads from the adapter, so the empty view follows the current item count.
        binding.state.showEmpty("没有新的点赞和评论～") {
            adapter.isEmpty()
        }
    }

}
