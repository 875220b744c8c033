/*
 * Handles a tap on a sub-review's like control in SubReviewHolder. It changes the like state at
 * once and then confirms it with PostReviewRepository. With a token present, the holder's data is
 * changed and rebound straight away, and a coroutine sends the request; a false reply switches to
 * the Main dispatcher, undoes the change and rebinds. Without a token it starts the login flow
 * through IntentActionHelper.doByLogin and runs the same toggle in the success callback, or
 * reports the error on failure. The holder's data object is the shared state these steps read and
 * write.
 */
package com.live.voicebar.ui.detail.holder

import android.content.Intent
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppScopes
import unnamed.AuthChecker
import unnamed.ContextUtils
import unnamed.IntentActionHelper
import unnamed.StatTracker

/**
 * Returns right away; the server reply arrives later in a coroutine and only touches the holder
 * when it rolls the change back.
 */
fun SubReviewHolder.onClickReviewLike(repository: PostReviewRepository) {
    val holder = this
    // If the context does not resolve to an Activity the tap ends here, with no login prompt and
    // no request.
    ContextUtils.asActivity(holder.context)?.let { activity ->
        val shouldCheckProfile = AuthChecker.shouldCheckProfile(AuthAction.Like, false)
        // A logged-in user gets the toggle immediately; otherwise the toggle waits for the login
        // result in the else branch.
        if (TokenStore.isLoggedIn()) {
            if (shouldCheckProfile) {
                // The status picks the request and the count change: 1 cancels the like, while 2
                // and any other value send a like and end at status 1.
                when (holder.data.likeStatus) {
                    // Example: status 1 with count 10 becomes status 0 with count 9; if the cancel
                    // request returns false the data goes back to 1 and 10.
                    1 -> {
                        holder.data.likeStatus = 0
                        holder.data.likeCount--
                        AppScopes.io().launch {
                            // Only a result equal to false rolls back; any other result keeps the
                            // values already shown.
                            if (repository.reviewLikeCancel(holder.data.postId, holder.data.reviewId) ==
                                false
                            ) {
                                // The rollback changes both the holder's data and its views, so it
                                // runs on the Main dispatcher rather than in the launching scope.
                                withContext(Dispatchers.Main) {
                                    holder.data.likeStatus = 1
                                    holder.data.likeCount++
                                    holder.bindLikeState(holder.data)
                                }
                            }
                        }
                    }
                    2 -> {
                        holder.data.likeStatus = 1
                        // Leaving status 2 adds two to the count, so count 4 becomes 6; a false
                        // reply subtracts the two again and restores status 2.
                        holder.data.likeCount += 2
                        AppScopes.io().launch {
                            if (repository.reviewLike(holder.data.postId, holder.data.reviewId) ==
                                false
                            ) {
                                withContext(Dispatchers.Main) {
                                    holder.data.likeStatus = 2
                                    holder.data.likeCount -= 2
                                    holder.bindLikeState(holder.data)
                                }
                            }
                        }
                    }
                    else -> {
                        // Status 0 and any unexpected value are handled alike: count 3 becomes 4
                        // at status 1, and a failed like restores status 0, not the earlier value.
                        holder.data.likeStatus = 1
                        holder.data.likeCount++
                        AppScopes.io().launch {
                            if (repository.reviewLike(holder.data.postId, holder.data.reviewId) ==
                                false
                            ) {
                                withContext(Dispatchers.Main) {
                                    holder.data.likeStatus = 0
                                    holder.data.likeCount--
                                    holder.bindLikeState(holder.data)
                                }
                            }
                        }
                    }
                }
            } else {
                // Applies the transitions described above: 1 to 0 with one removed, 2 to 1 with
                // two added, any other value to 1 with one added.
                when (holder.data.likeStatus) {
                    1 -> {
                        holder.data.likeStatus = 0
                        holder.data.likeCount--
                        AppScopes.io().launch {
                            if (repository.reviewLikeCancel(holder.data.postId, holder.data.reviewId) ==
                                false
                            ) {
                                withContext(Dispatchers.Main) {
                                    holder.data.likeStatus = 1
                                    holder.data.likeCount++
                                    holder.bindLikeState(holder.data)
                                }
                            }
                        }
                    }
                    2 -> {
                        holder.data.likeStatus = 1
                        holder.data.likeCount += 2
                        AppScopes.io().launch {
                            if (repository.reviewLike(holder.data.postId, holder.data.reviewId) ==
                                false
                            ) {
                                withContext(Dispatchers.Main) {
                                    holder.data.likeStatus = 2
                                    holder.data.likeCount -= 2
                                    holder.bindLikeState(holder.data)
                                }
                            }
                        }
                    }
                    else -> {
                        holder.data.likeStatus = 1
                        holder.data.likeCount++
                        AppScopes.io().launch {
                            if (repository.reviewLike(holder.data.postId, holder.data.reviewId) ==
                                false
                            ) {
                                withContext(Dispatchers.Main) {
                                    holder.data.likeStatus = 0
                                    holder.data.likeCount--
                                    holder.bindLikeState(holder.data)
                                }
                            }
                        }
                    }
                }
            }
            // Rebinds after the when so the view shows the new state before the request finishes;
            // the coroutine may still be pending at this point.
            holder.bindLikeState(holder.data)
        } else {
            // The class-based constructor fills in the component, so the className check passes
            // and StatTracker receives the login activity class, loaded by name, for its tracking
            // extras.
            val intent =
                Intent(activity, OneKeyLoginActivity::class.java).apply {
                    component?.className?.takeIf { it.isNotEmpty() }?.let { className ->
                        StatTracker.putTrackerExtras(this, activity, Class.forName(className))
                    }
                }
            // Starts login with this intent; the first callback runs after a successful login and
            // the second on failure.
            IntentActionHelper.doByLogin(
                activity,
                intent,
                { result ->
                    result.consume()
                    // Uses the profile flag captured before login rather than reading it again
                    // after login.
                    if (shouldCheckProfile) {
                        when (holder.data.likeStatus) {
                            1 -> {
                                holder.data.likeStatus = 0
                                holder.data.likeCount--
                                AppScopes.io().launch {
                                    if (repository.reviewLikeCancel(holder.data.postId, holder.data.reviewId) ==
                                        false
                                    ) {
                                        withContext(Dispatchers.Main) {
                                            holder.data.likeStatus = 1
                                            holder.data.likeCount++
                                            holder.bindLikeState(holder.data)
                                        }
                                    }
                                }
                            }
                            2 -> {
                                holder.data.likeStatus = 1
                                // Example: count 0 at status 2 shows 2; a false reply restores 0
                                // and status 2.
                                holder.data.likeCount += 2
                                AppScopes.io().launch {
                                    if (repository.reviewLike(holder.data.postId, holder.data.reviewId) ==
                                        false
                                    ) {
                                        withContext(Dispatchers.Main) {
                                            holder.data.likeStatus = 2
                                            holder.data.likeCount -= 2
                                            holder.bindLikeState(holder.data)
                                        }
                                    }
                                }
                            }
                            else -> {
                                holder.data.likeStatus = 1
                                holder.data.likeCount++
                                AppScopes.io().launch {
                                    if (repository.reviewLike(holder.data.postId, holder.data.reviewId) ==
                                        false
                                    ) {
                                        withContext(Dispatchers.Main) {
                                            // A failed like on this path also returns to status 0
                                            // and takes one off the count.
                                            holder.data.likeStatus = 0
                                            holder.data.likeCount--
                                            holder.bindLikeState(holder.data)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Applies the same status rules as the logged-in path, reading the
                        // holder's data as it stands when login completes.
                        when (holder.data.likeStatus) {
                            1 -> {
                                holder.data.likeStatus = 0
                                holder.data.likeCount--
                                AppScopes.io().launch {
                                    if (repository.reviewLikeCancel(holder.data.postId, holder.data.reviewId) ==
                                        false
                                    ) {
                                        withContext(Dispatchers.Main) {
                                            holder.data.likeStatus = 1
                                            holder.data.likeCount++
                                            holder.bindLikeState(holder.data)
                                        }
                                    }
                                }
                            }
                            2 -> {
                                holder.data.likeStatus = 1
                                holder.data.likeCount += 2
                                AppScopes.io().launch {
                                    if (repository.reviewLike(holder.data.postId, holder.data.reviewId) ==
                                        false
                                    ) {
                                        withContext(Dispatchers.Main) {
                                            holder.data.likeStatus = 2
                                            holder.data.likeCount -= 2
                                            holder.bindLikeState(holder.data)
                                        }
                                    }
                                }
                            }
                            else -> {
                                holder.data.likeStatus = 1
                                holder.data.likeCount++
                                AppScopes.io().launch {
                                    if (repository.reviewLike(holder.data.postId, holder.data.reviewId) ==
                                        false
                                    ) {
                                        withContext(Dispatchers.Main) {
                                            holder.data.likeStatus = 0
                                            holder.data.likeCount--
                                            holder.bindLikeState(holder.data)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Rebinds once the toggle is applied, so the new state shows before the server
                    // replies, as in the logged-in path.
                    holder.bindLikeState(holder.data)
                },
                { result ->
                    result.error?.also {
                        // Only a non-null error is reported, as a stack trace and a toast; the
                        // like state stays as it was because no toggle ran.
                        it.printStackTrace()
                        showErrorToast(it)
                    }
                },
            )
        }
    }
}
