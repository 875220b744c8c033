/*
 * Shows avatar items in a three-column grid backed by a FlowAdapter, with pull-to-refresh and
 * load-more handled by the view model. Tapping an item downloads its image with Glide behind a
 * progress HUD, then finishes with the downloaded file path and the item id as the result. List
 * states from the view model are collected through ListStateCollector, which calls back into
 * appendWithDiff, triggerEmpty and triggerError. The first load shows the loading view and then
 * asks the view model to refresh.
 */
package com.live.voicebar.ui.member.profile

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.bumptech.glide.Glide
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Item
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.adapter
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.widget.SDProgressHUD
import com.mitalin.ktx.setOnSafeClickListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.iconUri
import unnamed.NftAvatarSelectBinding
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.PageAnnotation
import unnamed.ProgressTarget
import unnamed.RecyclerViewHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.bumptech.glide.request.transition.Transition
import unnamed.StatusBarUtils
import unnamed.UriUtils

/**
 * 设置nft头像页
 */
@PageAnnotation(name = "设置nft头像页", alternate = "nft_avatar")
class NftAvatarSelectActivity : BaseBiTeaActivity() {

    internal val viewModel by viewModels<NftAvatarSelectViewModel>()
    val binding by lazy { NftAvatarSelectBinding.inflate(layoutInflater) }
    /**
     * The click listener is attached once per created holder, but it reads holder.data when the
     * click happens, so a recycled holder acts on the item it currently shows.
     */
    val flowAdapter: FlowAdapter by adapter(arrayOf(NftAvatarViewHolder::class.java)) {
        addHolderCallback(object : FlowAdapter.HolderCallback<NftAvatarViewHolder>() {
            override fun onHolderCreated(holder: NftAvatarViewHolder) {
                super.onHolderCreated(holder)
                val root = holder.binding.root
                root.setOnSafeClickListener {
                    val uri = holder.data.iconUri()
                    val id = holder.data.id
                    // The download needs both a non-empty URI and a non-empty id; otherwise the
                    // user gets a toast and the screen stays open.
                    if (!UriUtils.isEmpty(uri) && id.isNotEmpty()) {
                        // The HUD is dismissed in onResourceReady or onLoadFailed.
                        val hud = SDProgressHUD.show(this@NftAvatarSelectActivity)
                        Glide.with(this@NftAvatarSelectActivity)
                            .download(uri)
                            .into(object : ProgressTarget<File>(uri.toString()) {
                                @SuppressLint("MissingPermission")
                                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                                    hud.dismissFromContext()
                                    // The file path is passed on instead of the remote URI, so the
                                    // caller receives a local file along with the item id.
                                    setResultData(resource.absolutePath, id)
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    // On a failed download the HUD is closed and the screen stays
                                    // open with no result set, so the user can pick again.
                                    hud.dismissFromContext()
                                }

                                override fun onProgress(current: Long, total: Long) {}
                                override fun progressGranularity(): Float {
                                    return 0.2f
                                }

                                override fun onDownloadStarted() {}
                                override fun onDownloadFinished() {}
                            })
                    } else {
                        showToastMessage("头像选择失败，请选择其他头像")
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar {
            StatusBarUtils.setPaddingTop(binding.root, statusBarHeight)
        }
        binding.backIcon.setOnSafeClickListener {
            finish()
        }
        // 内容布局
        RecyclerViewHelper.setupGrid(binding.recyclerView, 3).adapter = flowAdapter
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch {
                    refreshAvatars()
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lifecycleScope.launch {
                    loadMoreAvatars()
                }
            }
        })
        initCollector()
        lifecycleScope.launch {
            // The loading view is shown until a collected state calls triggerEmpty or
            // triggerError.
            binding.state.showLoading()
            viewModel.refresh()
        }
    }

    private fun setResultData(filepath: String, id: String) {
        Intent().apply {
            // The caller reads the file path from "__intent_data" and the item id from
            // "__intent_extra".
            putExtra("__intent_data", filepath)
            putExtra("__intent_extra", id)
            finishWithResultOK(this)
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // Collection runs while the lifecycle is at least CREATED, so the list keeps updating
            // while the screen is stopped and stops only on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.getListState().collect(ListStateCollector(this@NftAvatarSelectActivity))
                }
            }
        }
    }

    /**
     * 追加条目并去重
     */
    suspend fun appendWithDiff(list: MutableList<Item>) {
        val appendList = mutableListOf<Item>()
        // The id comparison runs off the main thread, and appendList is read only after this block
        // returns. Example: if the adapter holds ids a and b and the new page has b and c, only c
        // is appended.
        withContext(Dispatchers.Default) {
            val items = flowAdapter.allItems().filterIsInstance<Item>()
            for (item in list) {
                val copy = items.asSequence()
                    .none { it.id == item.id }
                if (copy) {
                    appendList.add(item)
                }
            }
        }
        // When every incoming item was already present, the adapter is left untouched.
        if (appendList.isNotEmpty()) {
            flowAdapter.appendData(appendList)
        }
    }

    fun triggerEmpty() {
        // The lambda passes in whether the adapter currently holds no items.
        binding.state.showEmpty(R.string.empty_nodata) {
            flowAdapter.isEmpty()
        }
    }

    fun triggerError(e: Throwable) {
        binding.state.showError(error = e) {
            flowAdapter.isEmpty()
        }
    }
}
