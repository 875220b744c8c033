/*
 * Wires each collection view holder to the fragment. A holder's load request runs the fragment's
 * item loading in its lifecycle scope. An item click toggles that item's like state through the
 * member view model. A logged-in user toggles at once; otherwise the login screen opens for a
 * result, and the toggle runs only when that succeeds. The item and holder change only when the
 * view model call returns true.
 */
package com.live.voicebar.ui.member.fragment

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.api.entity.Item
import com.live.voicebar.app.AuthAction
import unnamed.AuthChecker
import unnamed.IntentActionHelper
import unnamed.StatTracker
import unnamed.isFavorited
import unnamed.error
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.holder.MemberCollectionViewHolder
import kotlinx.coroutines.launch

/**
 * 为每个收藏项 holder 绑定加载与点赞操作，未登录时先跳转登录
 */
internal class MemberCollectionBinder(
    private val fragment: MemberDetailItemListFragment
) : FlowAdapter.HolderCallback<MemberCollectionViewHolder>() {
    
    /**
     * Runs on every bind, so both callbacks are replaced each time and capture the holder being
     * bound, while all holders share the one fragment.
     */
    override fun onHolderBindData(holder: MemberCollectionViewHolder) {
        // Each load request starts a new coroutine in the fragment's lifecycle scope, so it ends
        // with that lifecycle and several requests can overlap.
        holder.onLoadItems = {
            fragment.lifecycleScope.launch {
                fragment.loadHolderItems(holder)
            }
        }
        // The profile check is read before the login check, at click time, and that value is
        // reused inside the login success callback below.
        holder.itemClickListener = { item ->
            val token: Boolean = AuthChecker.shouldCheckProfile(AuthAction.Subscribe, false)
            val loggedIn: Boolean = TokenStore.isLoggedIn()
            if (loggedIn) {
                if (token) {
                    fragment.lifecycleScope.launch {
                        if (!item.isFavorited()){
                            // An item not yet favorited is liked; if the view model returns false,
                            // the item and holder stay as they were.
                            if (fragment.memberViewModel.checkItemLiked(item.id)) {
                                item.likeStatus = 1
                                // Example: a count of 5 becomes 6; the zero floor only matters for
                                // the decrement.
                                item.likeCount = (item.likeCount + 1).coerceAtLeast(0L)
                                // The item is changed in place and then handed back to the holder
                                // to redraw.
                                holder.updateItem(item)
                            }
                        }else{
                            // An already favorited item is un-liked through a separate view model
                            // call, under the same true-only rule.
                            if (fragment.memberViewModel.checkItemFavorited(item.id)) {
                                item.likeStatus = 0
                                // Example: 3 becomes 2, while 0 would give -1, which is clamped to
                                // 0.
                                item.likeCount = (item.likeCount - 1).coerceAtLeast(0L)
                                holder.updateItem(item)
                            }
                        }
                    }
                } else {
                    fragment.lifecycleScope.launch {
                        if (!item.isFavorited()){
                            if (fragment.memberViewModel.checkItemLiked(item.id)) {
                                item.likeStatus = 1
                                item.likeCount = (item.likeCount + 1).coerceAtLeast(0L)
                                holder.updateItem(item)
                            }
                        }else{
                            if (fragment.memberViewModel.checkItemFavorited(item.id)) {
                                item.likeStatus = 0
                                item.likeCount = (item.likeCount - 1).coerceAtLeast(0L)
                                holder.updateItem(item)
                            }
                        }
                    }
                }





            } else {
                // Not logged in: the like action waits for the login screen's result.
                val intent = Intent(fragment.context, OneKeyLoginActivity::class.java)
                val className: String? = intent.component?.className
                if (className != null && className.isNotEmpty()) {
                    // The class name comes from the component set by the Intent constructor, so it
                    // names the login activity; Class.forName throws if that class cannot be
                    // loaded.
                    val targetClass: Class<*> = Class.forName(className)
                    StatTracker.putTrackerExtras(intent, fragment, targetClass)
                }
                // On success the result is consumed, then the same toggle as the logged-in path
                // runs on the item and holder captured at click time.
                IntentActionHelper.startForResult(
                    fragment,
                    intent,
                    success = { result ->
                        result.consume()
                        if (token) {
                            fragment.lifecycleScope.launch {
                                if (!item.isFavorited()){
                                    if (fragment.memberViewModel.checkItemLiked(item.id)) {
                                        item.likeStatus = 1
                                        item.likeCount = (item.likeCount + 1).coerceAtLeast(0L)
                                        holder.updateItem(item)
                                    }
                                }else{
                                    if (fragment.memberViewModel.checkItemFavorited(item.id)) {
                                        item.likeStatus = 0
                                        item.likeCount = (item.likeCount - 1).coerceAtLeast(0L)
                                        holder.updateItem(item)
                                    }
                                }

                            }
                        } else {
                            fragment.lifecycleScope.launch {
                                if (!item.isFavorited()){
                                    if (fragment.memberViewModel.checkItemLiked(item.id)) {
                                        item.likeStatus = 1
                                        item.likeCount = (item.likeCount + 1).coerceAtLeast(0L)
                                        holder.updateItem(item)
                                    }
                                }else{
                                    if (fragment.memberViewModel.checkItemFavorited(item.id)) {
                                        item.likeStatus = 0
                                        item.likeCount = (item.likeCount - 1).coerceAtLeast(0L)
                                        holder.updateItem(item)
                                    }
                                }

                            }
                        }
                    },
                    failed = { result ->
                        result.error()?.let {
                            // Only a non-null error is printed and shown as a toast; the item is
                            // left unchanged.
                            it.printStackTrace()
                            showErrorToast(it)
                        }
                    })
            }



        }
    }
}
