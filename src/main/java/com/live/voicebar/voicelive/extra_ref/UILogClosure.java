package com.live.voicebar.voicelive.extra_ref;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import unnamed.LifecycleObserver;
import unnamed.LifecycleOwner;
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
        // reference to it; `c` is the lifecycle's own method and is used as it stands.
        owner.getLifecycle().c(this);
    }
}
