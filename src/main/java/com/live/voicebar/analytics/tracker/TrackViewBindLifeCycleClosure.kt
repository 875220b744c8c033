/*
 * Ties a TrackView to a lifecycle. On pause, each of its listeners is told the view went GONE. On
 * destroy, the observer unregisters itself, drops the listeners and detaches the view from the
 * activity's decor view.
 */
package com.live.voicebar.analytics.tracker

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import unnamed.TrackView

class TrackViewBindLifeCycleClosure : LifecycleObserver {

    /**
     * Both fields must be set before the first lifecycle event, or accessing them throws.
     */
    internal lateinit var trackViews: TrackView
    internal lateinit var activity: Activity

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        trackViews.listeners.clear()
        val decorView = activity.window.decorView
        if (decorView is FrameLayout) {
            decorView.removeView(trackViews)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        for (view in trackViews.listeners) { view.onVisibilityChanged(trackViews, View.GONE) }
    }
}
