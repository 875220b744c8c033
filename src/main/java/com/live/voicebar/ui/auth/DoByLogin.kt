package com.live.voicebar.ui.auth

import androidx.fragment.app.FragmentActivity
import com.live.voicebar.app.AuthAction
import unnamed.doByLogin as runAfterLogin

/**
 * Runs [block] at once for a logged-in member; otherwise opens the login screen and runs it only
 * after a successful login.
 */
fun FragmentActivity.doByLogin(action: AuthAction = AuthAction.Login, block: () -> Unit) =
    runAfterLogin(action, block)

@JvmName("doByLoginFor")
fun doByLogin(activity: FragmentActivity, action: AuthAction, block: () -> Unit) =
    activity.runAfterLogin(action, block)
