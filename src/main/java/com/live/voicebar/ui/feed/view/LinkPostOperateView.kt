/*
 * Shows a link post's author, discussion count and like count with like and dislike toggles, and
 * applies each tap optimistically. setData fills the fields through bindPost and installs click
 * handlers that change the passed Post's likeStatus and likeCount first, redraw, and then call
 * InteractRepository. Each request's failure callback restores the old values, shows a toast for
 * an APIException, and redraws. A like tap needs a logged-in token; without one the login screen
 * is launched for a result, and the same toggle runs when it returns successfully. bindPost is the
 * single place that maps these Post fields onto the views.
 */
package com.live.voicebar.ui.feed.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.repository.InteractRepository
import com.live.voicebar.api.service.InteractType
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.AppActivityResult
import unnamed.AuthChecker
import unnamed.BaseLayout
import unnamed.IntentActionHelper
import unnamed.NumberFormatter
import unnamed.StatTracker
import unnamed.ViewLinkPostOperateBinding
import unnamed.findActivity

/**
 * The JvmOverloads constructor lets the view be inflated from XML with an AttributeSet or created
 * in code with only a Context.
 */
class LinkPostOperateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : BaseLayout(context, attrs), View.OnClickListener {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view as soon
     * as the property is initialised.
     */
    private val binding = ViewLinkPostOperateBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created lazily on the first tap that sends a like, dislike or cancel, so views that are only
     * displayed never build a repository.
     */
    private val repository by lazy {
        InteractRepository()
    }

    /**
     * Runs after binding is set, because Kotlin runs property initialisers and init blocks in
     * declaration order.
     */
    init {
        binding.like.setOnClickListener(this)
        binding.dislike.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

    }

    /**
     * A likeStatus of 1 selects like and 2 selects dislike; any other value leaves both
     * unselected. The count text always follows whatever likeCount the handlers last left on the
     * Post.
     */
    private fun bindPost(binding: ViewLinkPostOperateBinding, post: Post) {
        binding.likeCount.text = NumberFormatter.formatCount(post.likeCount)
        binding.like.isSelected = post.likeStatus == 1
        binding.dislike.isSelected = post.likeStatus == 2
    }

    /**
     * With a null post the texts keep their earlier values but the handlers are still installed.
     * Their post?. calls then do nothing, except that a logged-out like tap still opens the login
     * screen.
     */
    @SuppressLint("SetTextI18n")
    fun setData(post: Post?) {
        if (null != post) {
            // A null member or an empty name hides both the author and its separator dot. The else
            // branch sets VISIBLE again because an earlier setData call may have hidden them.
            if (post.member?.name.isNullOrEmpty()) {
                binding.dot.visibility = GONE
                binding.author.visibility = GONE
            } else {
                binding.author.text = post.member?.name
                binding.dot.visibility = VISIBLE
                binding.author.visibility = VISIBLE
            }
            // The count is formatted with formatNumber and a fixed suffix is appended; this string
            // concatenation is why SetTextI18n is suppressed.
            binding.discussCount.text = NumberFormatter.formatNumber(post.reviewCount) + " 讨论"
            bindPost(binding, post)
        }
        // The closure captures this call's post, so taps change that same Post object in place,
        // and later binds read the values it left.
        binding.like.setOnSafeClickListener {
            // If no Activity can be found from the context, the tap does nothing.
            context.findActivity()?.apply {
                // Read before the login check, so the branch inside the login result callback uses
                // the value taken at tap time.
                val authorized = AuthChecker.shouldCheckProfile(AuthAction.Like, false)
                // Logged in: the toggle is applied at once, and both values of authorized lead to
                // the same transitions below.
                if (TokenStore.isLoggedIn()) {
                    if (authorized) {
                        post?.apply {
                            // Liked to neutral through cancel: a count of 10 becomes 9. If the
                            // request fails, the callback puts back status 1 and 10 and redraws.
                            if (likeStatus == 1) {
                                likeStatus = 0
                                likeCount--
                                repository.cancel(id, InteractType.Post, failed = {
                                    if (it is APIException) {
                                        showErrorToast(it)
                                    }
                                    likeStatus = 1
                                    likeCount++
                                    bindPost(binding, this)
                                })
                            } else if (likeStatus == 2) {
                                // Disliked to liked moves the net count by two, removing the
                                // dislike's -1 and adding the like's +1: 10 becomes 12. A failed
                                // request restores status 2 and 10.
                                likeStatus = 1
                                likeCount += 2
                                repository.like(id, InteractType.Post, failed = {
                                    if (it is APIException) {
                                        showErrorToast(it)
                                    }
                                    likeStatus = 2
                                    likeCount -= 2
                                    bindPost(binding, this)
                                })
                            } else {
                                // Neutral to liked: 10 becomes 11, and a failure returns the post
                                // to status 0 and 10.
                                likeStatus = 1
                                likeCount++
                                repository.like(id, InteractType.Post, failed = {
                                    if (it is APIException) {
                                        showErrorToast(it)
                                    }
                                    likeStatus = 0
                                    likeCount--
                                    bindPost(binding, this)
                                })
                            }
                        }
                    } else {
                        post?.apply {
                            if (likeStatus == 1) {
                                likeStatus = 0
                                likeCount--
                                repository.cancel(id, InteractType.Post, failed = {
                                    if (it is APIException) {
                                        showErrorToast(it)
                                    }
                                    likeStatus = 1
                                    likeCount++
                                    bindPost(binding, this)
                                })
                            } else if (likeStatus == 2) {
                                likeStatus = 1
                                likeCount += 2
                                repository.like(id, InteractType.Post, failed = {
                                    if (it is APIException) {
                                        showErrorToast(it)
                                    }
                                    likeStatus = 2
                                    likeCount -= 2
                                    bindPost(binding, this)
                                })
                            } else {
                                likeStatus = 1
                                likeCount++
                                repository.like(id, InteractType.Post, failed = {
                                    if (it is APIException) {
                                        showErrorToast(it)
                                    }
                                    likeStatus = 0
                                    likeCount--
                                    bindPost(binding, this)
                                })
                            }
                        }
                    }
                    // Redraws right after the optimistic change, before any response arrives. Only
                    // the failure callbacks redraw again, so a successful request leaves this
                    // state in place.
                    post?.let { bindPost(binding, it) }
                } else {
                    // Not logged in: open the login screen and apply the like once it succeeds
                    val intent = Intent(this@apply, OneKeyLoginActivity::class.java)
                    // An Intent built from a Class has its component set, so the class name is
                    // present here and is resolved back to a Class for the tracker extras.
                    val className = intent.component?.className
                    if (!className.isNullOrEmpty()) {
                        StatTracker.putTrackerExtras(intent, this@apply, Class.forName(className))
                    }
                    // The first callback handles a successful result and the second an error
                    // result.
                    IntentActionHelper.launchForResult(
                        this@apply,
                        intent,
                        { result: AppActivityResult ->
                            result.data
                            // Runs the same three transitions as the logged-in branch once the
                            // login screen returns. The post's state at that moment decides which
                            // transition applies.
                            if (authorized) {
                                post?.apply {
                                    if (likeStatus == 1) {
                                        likeStatus = 0
                                        likeCount--
                                        repository.cancel(id, InteractType.Post, failed = {
                                            if (it is APIException) {
                                                showErrorToast(it)
                                            }
                                            likeStatus = 1
                                            likeCount++
                                            bindPost(binding, this)
                                        })
                                    } else if (likeStatus == 2) {
                                        likeStatus = 1
                                        likeCount += 2
                                        repository.like(id, InteractType.Post, failed = {
                                            if (it is APIException) {
                                                showErrorToast(it)
                                            }
                                            likeStatus = 2
                                            likeCount -= 2
                                            bindPost(binding, this)
                                        })
                                    } else {
                                        likeStatus = 1
                                        likeCount++
                                        repository.like(id, InteractType.Post, failed = {
                                            if (it is APIException) {
                                                showErrorToast(it)
                                            }
                                            likeStatus = 0
                                            likeCount--
                                            bindPost(binding, this)
                                        })
                                    }
                                }
                            } else {
                                post?.apply {
                                    if (likeStatus == 1) {
                                        likeStatus = 0
                                        likeCount--
                                        repository.cancel(id, InteractType.Post, failed = {
                                            if (it is APIException) {
                                                showErrorToast(it)
                                            }
                                            likeStatus = 1
                                            likeCount++
                                            bindPost(binding, this)
                                        })
                                    } else if (likeStatus == 2) {
                                        likeStatus = 1
                                        likeCount += 2
                                        repository.like(id, InteractType.Post, failed = {
                                            if (it is APIException) {
                                                showErrorToast(it)
                                            }
                                            likeStatus = 2
                                            likeCount -= 2
                                            bindPost(binding, this)
                                        })
                                    } else {
                                        likeStatus = 1
                                        likeCount++
                                        repository.like(id, InteractType.Post, failed = {
                                            if (it is APIException) {
                                                showErrorToast(it)
                                            }
                                            likeStatus = 0
                                            likeCount--
                                            bindPost(binding, this)
                                        })
                                    }
                                }
                            }
                            // Redraws once after the optimistic change made in this callback.
                            post?.let { bindPost(binding, it) }
                        },
                        { result: AppActivityResult ->
                            result.error?.let {
                                // An error result is only logged and shown, and the post is left
                                // unchanged.
                                it.printStackTrace()
                                showErrorToast(it)
                            }
                        }
                    )
                }
            }
        }
        // Unlike the like handler, this one acts directly on the captured post without looking up
        // an Activity or checking the login state.
        binding.dislike.setOnSafeClickListener {
            post?.apply {
                // Liked to disliked drops the net count by two: 10 becomes 8. A failed dislike
                // request restores status 1 and 10.
                if (likeStatus == 1) {
                    likeStatus = 2
                    likeCount -= 2
                    repository.disLike(id, InteractType.Post, failed = {
                        if (it is APIException) {
                            showErrorToast(it)
                        }
                        likeStatus = 1
                        likeCount += 2
                        bindPost(binding, this)
                    })
                } else if (likeStatus == 2) {
                    // Disliked to neutral through cancel removes the dislike's -1, so 8 becomes 9.
                    // A failure restores status 2 and 8.
                    likeStatus = 0
                    likeCount++
                    repository.cancel(id, InteractType.Post, failed = {
                        if (it is APIException) {
                            showErrorToast(it)
                        }
                        likeStatus = 2
                        likeCount--
                        bindPost(binding, this)
                    })
                } else {
                    // Neutral to disliked: 10 becomes 9, and a failure restores status 0 and 10.
                    likeStatus = 2
                    likeCount--
                    repository.disLike(id, InteractType.Post, failed = {
                        if (it is APIException) {
                            showErrorToast(it)
                        }
                        likeStatus = 0
                        likeCount++
                        bindPost(binding, this)
                    })
                }
                // Redraws the optimistic state before the request finishes.
                bindPost(binding, this)
            }
        }
    }


}
