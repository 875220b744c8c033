/*
 * Toggles the follow state of the collection bound to a search row when its button is clicked. A
 * logged-in user gets the toggle at once, in a coroutine on the fragment's lifecycleScope.
 * Otherwise the login activity is started for a result, and the same toggle runs from its first
 * callback. Each toggle asks CollectionParser.isFollowed for the current state, then calls
 * collectionFollow or collectionFollowCancel on the fragment's collectionViewModel with the
 * collection id. Only on a true result does it write followStatus into holder.data and call onBind
 * to redraw the row.
 */
package com.live.voicebar.ui.search.tabs

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.search.holder.CollectionSearchViewHolder
import kotlinx.coroutines.launch
import unnamed.AuthChecker
import unnamed.CollectionParser
import unnamed.LoginResult
import unnamed.startForResult
import unnamed.putTrackerExtras

/**
 * Click handler for a collection row's follow button. It toggles the follow state of holder.data,
 * requiring login first.
 */
internal class SearchNftFragmentOnViewCreatedOnHolderCreatedClosure1x1x1(
    private val fragment: SearchNftFragment,
    private val holder: CollectionSearchViewHolder,
) : (View) -> Unit {
    /**
     * The clicked view is not read; the row to change comes only from holder.
     */
    override fun invoke(it: View) {
        val action = AuthAction.Subscribe
        val follow = AuthChecker.shouldCheckProfile(action, false)
        if (TokenStore.isLoggedIn()) {
            if (follow) {
                fragment.lifecycleScope.launch {
                    // The direction is chosen when the coroutine starts: a collection that
                    // isFollowed reports as not followed gets collectionFollow, and any other gets
                    // collectionFollowCancel.
                    if (!CollectionParser.isFollowed(holder.data)) {
                        if (fragment.collectionViewModel.collectionFollow(holder.data.collectionId)) {
                            // A true result writes followStatus 1 and rebinds. A false result
                            // leaves both the data and the row as they were, so the button keeps
                            // its old state.
                            holder.data.followStatus = 1
                            holder.onBind(holder.data)
                        }
                    } else {
                        if (fragment.collectionViewModel.collectionFollowCancel(holder.data.collectionId)) {
                            // After a successful cancel, the status written is 2, the value this
                            // handler uses for not followed.
                            holder.data.followStatus = 2
                            holder.onBind(holder.data)
                        }
                    }
                }
            } else {
                fragment.lifecycleScope.launch {
                    if (!CollectionParser.isFollowed(holder.data)) {
                        if (fragment.collectionViewModel.collectionFollow(holder.data.collectionId)) {
                            holder.data.followStatus = 1
                            holder.onBind(holder.data)
                        }
                    } else {
                        if (fragment.collectionViewModel.collectionFollowCancel(holder.data.collectionId)) {
                            holder.data.followStatus = 2
                            holder.onBind(holder.data)
                        }
                    }
                }
            }
        } else {
            // Not logged in: open the login screen and run the action once login succeeds.
            val target = Intent(fragment.context, OneKeyLoginActivity::class.java)
            // The Intent names its class explicitly, so component holds OneKeyLoginActivity's
            // class name; tracker extras are added only when that name is non-empty.
            val name = target.component?.className
            if (!name.isNullOrEmpty()) {
                val clazz = Class.forName(name)
                target.putTrackerExtras(fragment, clazz)
            }
            // The first callback consumes the result and runs the toggle; the second only reports
            // errors.
            startForResult(
                fragment,
                target,
                { loginResult: LoginResult ->
                    loginResult.consume()
                    if (follow) {
                        fragment.lifecycleScope.launch {
                            if (!CollectionParser.isFollowed(holder.data)) {
                                if (fragment.collectionViewModel.collectionFollow(holder.data.collectionId)) {
                                    holder.data.followStatus = 1
                                    holder.onBind(holder.data)
                                }
                            } else {
                                if (fragment.collectionViewModel.collectionFollowCancel(holder.data.collectionId)) {
                                    holder.data.followStatus = 2
                                    holder.onBind(holder.data)
                                }
                            }
                        }
                    } else {
                        fragment.lifecycleScope.launch {
                            if (!CollectionParser.isFollowed(holder.data)) {
                                if (fragment.collectionViewModel.collectionFollow(holder.data.collectionId)) {
                                    holder.data.followStatus = 1
                                    holder.onBind(holder.data)
                                }
                            } else {
                                if (fragment.collectionViewModel.collectionFollowCancel(holder.data.collectionId)) {
                                    holder.data.followStatus = 2
                                    holder.onBind(holder.data)
                                }
                            }
                        }
                    }
                },
                { loginResult: LoginResult ->
                    val error = loginResult.error
                    // A result without an error is ignored; otherwise the stack trace is printed
                    // and an error toast is shown.
                    if (error != null) {
                        error.printStackTrace()
                        showErrorToast(error)
                    }
                },
            )
        }
    }
}
