/*
 * Provides a loading overlay with an animated image and an optional message. create and createHud
 * build a HUD that is not yet attached and is sized to fill its parent. show either reuses a
 * SDProgressHUD found in the root activity, updating its message, or adds a new one to the content
 * view and starts the animation. Touches on the overlay are consumed unless this is turned off.
 */
package com.live.voicebar.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.norlavio.mojito.R
import com.live.voicebar.widget.progress.ProgressHUB
import unnamed.ActivityUtils

class SDProgressHUD(
        context: Context
) : ProgressHUB(context) {

    companion object {
        @JvmStatic
        fun create(context: Context, message: String): SDProgressHUD {
            return createHud(context, message)
        }

        fun createHud(context: Context, msg: String): SDProgressHUD {
            // A null or empty msg becomes an empty string, which setMessage then hides.
            val message = if (TextUtils.isEmpty(msg)) "" else msg
            val sdProgressHUD = SDProgressHUD(context)
            sdProgressHUD.setMessage(message)

            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.CENTER
            sdProgressHUD.layoutParams = layoutParams
            return sdProgressHUD
        }

        fun show(activity: Activity, message: String? = null): SDProgressHUD {
            val activityRoot = ActivityUtils.findRootActivity(activity)

            val hud = activityRoot?.let { ProgressHUB.findHud(it, 0) } as? SDProgressHUD
            hud?.apply {
                setMessage(message)
                return@show this
            }

            // If no root activity is found, the !! throws NullPointerException here.
            val newHud = SDProgressHUD(activityRoot!!)
            newHud.setMessage(message)
            val contentView = ProgressHUB.getContentView(activityRoot)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.CENTER
            newHud.id = R.id.view_progress_hub
            contentView.addView(newHud)
            newHud.loadLoadingGif()
            return newHud
        }
    }


    override fun getLayoutId() = R.layout.view_sd_progress_hud

    private val textMessage by lazy { findViewById<TextView>(R.id.textProgress) }
    private val imageProgress by lazy { findViewById<ImageView>(R.id.imageProgress) }
    private var interceptTouchEvent=true
    override fun dismissProgress() {
        // Resource 0 clears the loading image.
        imageProgress.setImageResource(0)
    }

    override fun setProgress(progress: Int) {
    }


    fun loadLoadingGif() {
        // Glide loads the raw resource as a drawable, so an animated image can play in
        // imageProgress.
        com.bumptech.glide.Glide.with(context).asDrawable().load(R.raw.ic_loading).into(imageProgress)
    }

    fun setMessage(message: String?) {
        // A null or empty message hides the text view; otherwise the view is shown with the
        // message.
        if (TextUtils.isEmpty(message)) {
            textMessage.visibility = View.GONE
        } else {
            textMessage.visibility = View.VISIBLE
            textMessage.text = message
        }
    }

    /**
     * Returning true by default consumes touches that reach the overlay, so views beneath it do
     * not receive them; setInterceptTouchEvent(false) lets them through.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return interceptTouchEvent
    }

    fun setInterceptTouchEvent(intercepted:Boolean){
        interceptTouchEvent=intercepted
    }
}
