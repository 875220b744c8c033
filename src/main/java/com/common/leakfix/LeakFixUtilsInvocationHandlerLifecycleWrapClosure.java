package com.common.leakfix;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import unnamed.LifecycleHost;
import unnamed.LifecycleListener;

class LeakFixUtilsInvocationHandlerLifecycleWrapClosure implements LifecycleListener {
    LeakFixUtilsInvocationHandlerLifecycleWrapClosure() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleHost owner) {
        // Unregisters itself on destroy before the throw, so it is never notified again.
        owner.getLifecycle().removeObserver(this);
        throw null;
    }
}
