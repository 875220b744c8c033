package com.live.voicebar.voicelive.extra_ref;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.UILogHolder;

/**
 * Registers the log under its id on create and removes it again on destroy.
 */
class UILogClosure implements LifecycleObserver {
    public int id;
    public UILogHolder uiLog;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        // Both put and remove lock the shared map, so registrations from several owners never
        // interleave.
        synchronized (UILogHolder.getInstances()) {
            UILogHolder.getInstances().put(id, uiLog);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        synchronized (UILogHolder.getInstances()) {
            UILogHolder.getInstances().remove(id);
        }
        // Unregisters this observer once the log is removed, so a destroyed owner keeps no
        // reference to it.
        owner.getLifecycle().removeObserver(this);
    }
}
