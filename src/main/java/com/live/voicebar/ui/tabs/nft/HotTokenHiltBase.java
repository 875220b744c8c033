/*
 * Wires HotTokenFragment into Hilt. When the fragment attaches, its host context is wrapped in a
 * fragment-component context and its members are injected exactly once. componentContext is
 * created lazily by initComponentContext and reused by getContext and both onAttach overloads,
 * while injected guards injectMembers. Views inflated through onGetLayoutInflater also see a
 * component wrapper.
 */
package com.live.voicebar.ui.tabs.nft;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.live.voicebar.app.BaseBiTeaFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import unnamed.HotTokenFragment_GeneratedInjector;

// Hilt base class of HotTokenFragment
public abstract class HotTokenHiltBase extends BaseBiTeaFragment {

    // Context wrapper bound to the fragment component
    public ContextWrapper componentContext;
    /**
     * Read together with the wrapper. While it stays false, getContext returns null whenever the
     * fragment has no base context.
     */
    public boolean contextFixDisabled;
    public boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Both values come from the same base context, and they are only set together inside
            // this branch.
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a component wrapper built around the inflater rather than the plain
        // host context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            // The concrete instance must be a HotTokenFragment, or the cast passed to
            // injectHotTokenFragment throws ClassCastException.
            injected = true;
            ((HotTokenFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectHotTokenFragment((HotTokenFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Fails with the message below when a cached wrapper points to a different activity than
        // the one now attaching.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
