/*
 * Consumes the login result and opens matching. A member that passes MemberUtils.isValid goes
 * straight to MatchActivity; otherwise a MatchTagDialog marked from matchchat is shown, and its
 * callback starts the same activity. Each launch builds the intent from the fragment's context,
 * attaches tracker extras, hands the intent to AppExtensionsLaunchActivityClosure2 and then starts
 * it from the fragment.
 */
package com.live.voicebar.ui.tabs.bottle

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.AppExtensionsLaunchActivityClosure2
import unnamed.StatTracker
import unnamed.LoginResult
import com.live.voicebar.ui.auth.TokenStore
import unnamed.IntentFallback
import unnamed.MemberUtils
import com.zentafen.match.MatchActivity
import com.zentafen.setting.tag.MatchTagDialog

class TabBottleFragmentInitMatchInvokeInlinedDoByLoginDefaultClosure1x1(
    private val shouldCheckProfile: Boolean,
    private val loginFragment: FragmentActivity,
    private val fragment: TabBottleFragment,
    private val view: View
) : (LoginResult) -> Unit {
    override fun invoke(loginResult: LoginResult) {
        loginResult.consume()
        if (shouldCheckProfile) {
            logger.info("匹配标签", "点击匹配前，当前member: ${TokenStore.getMember()}")
            // A null or invalid member makes this chain null, which selects the dialog branch
            // below.
            TokenStore.getMember()?.takeIf {
                MemberUtils.isValid(it)
            }?.run {
                // startActivity yields Unit, so when a context exists this run is non-null and the
                // dialog is skipped. When there is no context, the elvis returns from invoke, so a
                // valid member never falls back to the dialog.
                fragment.context?.run {
                    val intent = Intent(this, MatchActivity::class.java)
                    // An Activity context starts activities in its own task; only other contexts
                    // pass through IntentFallback.addNewTaskFlag.
                    if (this !is Activity) {
                        IntentFallback.addNewTaskFlag(intent)
                    }
                    StatTracker.putTrackerExtras(
                        intent,
                        fragment,
                        MatchActivity::class.java
                    )
                    AppExtensionsLaunchActivityClosure2.invoke(intent)
                    fragment.startActivity(intent, null)
                } ?: return
            } ?: MatchTagDialog(view.context) {
                fragment.context?.run {
                    val intent = Intent(this, MatchActivity::class.java)
                    if (this !is Activity) {
                        IntentFallback.addNewTaskFlag(intent)
                    }
                    StatTracker.putTrackerExtras(
                        intent,
                        fragment,
                        MatchActivity::class.java
                    )
                    AppExtensionsLaunchActivityClosure2.invoke(intent)
                    fragment.startActivity(intent, null)
                }
            }.apply {
                this.from = "matchchat"
                show()
            }
        } else {
            // This branch runs the same steps as the one above.
            logger.info("匹配标签", "点击匹配前，当前member: ${TokenStore.getMember()}")
            TokenStore.getMember()?.takeIf {
                MemberUtils.isValid(it)
            }?.run {
                fragment.context?.run {
                    val intent = Intent(this, MatchActivity::class.java)
                    if (this !is Activity) {
                        IntentFallback.addNewTaskFlag(intent)
                    }
                    StatTracker.putTrackerExtras(
                        intent,
                        fragment,
                        MatchActivity::class.java
                    )
                    AppExtensionsLaunchActivityClosure2.invoke(intent)
                    fragment.startActivity(intent, null)
                } ?: return
            } ?: MatchTagDialog(view.context) {
                fragment.context?.run {
                    val intent = Intent(this, MatchActivity::class.java)
                    if (this !is Activity) {
                        IntentFallback.addNewTaskFlag(intent)
                    }
                    StatTracker.putTrackerExtras(
                        intent,
                        fragment,
                        MatchActivity::class.java
                    )
                    AppExtensionsLaunchActivityClosure2.invoke(intent)
                    fragment.startActivity(intent, null)
                }
            }.apply {
                // The dialog is shown only when no valid member was found; its callback may run
                // later, after invoke has returned.
                this.from = "matchchat"
                show()
            }
        }
    }
}
