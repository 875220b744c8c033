/*
 * Lifecycle observer whose only behaviour is to remove itself from its owner's lifecycle at
 * ON_DESTROY; it keeps no state.
 */
package com.common.leakfix;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class LeakFixUtilsInvocationHandlerLifecycleWrapClosure implements LifecycleObserver {
    LeakFixUtilsInvocationHandlerLifecycleWrapClosure() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        // Unregisters itself on destroy, so it is never notified again.
        owner.getLifecycle().removeObserver(this);
    }
}
