/*
 * Shows toasts on the main coroutine scope, so callers can be on any thread. The named helpers
 * forward to showDefaultToastImpl or showErrorToastImpl, and the error path turns a Throwable into
 * text before handing it to the default path. Both display paths ignore null or blank text, prefer
 * the current activity over the application context, and still show the toast when styling throws.
 */
package com.live.voicebar.ktx

import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import android.app.Application
import unnamed.ActivityStack
import com.live.voicebar.api.EmptyResultException
import com.live.voicebar.api.exception.APIException
import kotlinx.coroutines.launch
import unnamed.AppContextProvider
import unnamed.AppScopes
import unnamed.ErrorMessages

/**
 * 说明：普通提示
 */
fun CharSequence?.showDefaultToast() {
    // Unlike showToastMessage, this passes short = false, so the toast uses the long duration.
    showDefaultToastImpl(this, false)
}

fun Int.showDefaultToastRes() {
    showDefaultToastImpl(AppContextProvider.context().getString(this))
}

fun CharSequence?.showToastMessage() {
    showDefaultToastImpl(this)
}

fun Throwable?.showErrorToast() {
    showErrorToastImpl(this)
}

/**
 * These top-level wrappers need JvmName because each would otherwise compile to the same static
 * signature as the extension it calls.
 */
@JvmName("showDefaultToastOf")
fun showDefaultToast(message: CharSequence?) {
    message.showDefaultToast()
}

@JvmName("showDefaultToastResOf")
fun showDefaultToastRes(resId: Int) {
    resId.showDefaultToastRes()
}

@JvmName("showToastMessageOf")
fun showToastMessage(message: CharSequence?) {
    message.showToastMessage()
}

@JvmName("showErrorToastOf")
fun showErrorToast(throwable: Throwable?) {
    throwable.showErrorToast()
}

fun CharSequence?.showCustomToast(short: Boolean = true) {
    if (this == null || isBlank()) return
    AppScopes.main().launch {
        var context = AppContextProvider.context()
        // An application context is swapped for the current activity when ActivityStack has one;
        // otherwise the application context is used.
        if (context is Application) {
            ActivityStack.currentActivity()?.let {
                context = it
            }
        }
        val toast = Toast(context)
        // If inflating or filling the custom view throws, the exception is printed and the toast
        // is still shown with whatever was set before the failure.
        try {
            // 自定义toast
            val view = LayoutInflater.from(context)
                .inflate(com.norlavio.mojito.R.layout.layout_custom_toast, null)
            val tvMessage = view.findViewById<TextView>(com.mobile.auth.R.id.message)
            tvMessage.text = this@showCustomToast
            toast.view = view
            toast.duration = if (short) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
            // Pins the toast to the top with a 44 dp offset converted by system display metrics,
            // e.g. 132 px at density 3.
            toast.setGravity(
                Gravity.TOP, 0, android.util.TypedValue.applyDimension(
                    android.util.TypedValue.COMPLEX_UNIT_DIP, 44f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        toast.show()
    }
}

/**
 * 说明：具体实现
 */
fun showDefaultToastImpl(message: CharSequence?, short: Boolean = true) {
    if (message == null || message.isBlank()) return
    AppScopes.main().launch {
        var context = AppContextProvider.context()
        if (context is Application) {
            ActivityStack.currentActivity()?.let {
                context = it
            }
        }
        val toast = Toast.makeText(
            context, message, if (short) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
        )
        try {
            // 让原生toast的消息文字居中
            val view = toast.view
            // When toast.view is not a ViewGroup, for example null, centering is skipped and the
            // toast shows unchanged.
            if (view is ViewGroup) {
                val frameLayout = view
                val messageView = frameLayout.findViewById<View>(android.R.id.message)
                if (messageView is TextView) {
                    messageView.gravity = Gravity.CENTER
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        toast.show()
    }
}

/**
 * 说明：具体实现
 */
fun showErrorToastImpl(throwable: Throwable?, short: Boolean = true) {
    // A null throwable shows nothing.
    if (throwable == null) return
    // EmptyResultException shows its own message, APIException prefers msg and falls back to
    // message, and anything else is worded by ErrorMessages.message.
    when (throwable) {
        is EmptyResultException -> {
            showDefaultToastImpl(throwable.message, short)
        }
        is APIException -> {
            if (throwable.ret == 800) {
                // ret 为 800 时不提示
            } else {
                showDefaultToastImpl(throwable.msg ?: throwable.message, short)
            }
        }
        else -> {
            showDefaultToastImpl(ErrorMessages.message(throwable), short)
        }
    }
}
