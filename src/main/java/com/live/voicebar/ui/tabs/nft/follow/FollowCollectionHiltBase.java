/*
 * Hooks FollowCollectionFragment into Hilt. Attaching creates, once, a fragment-component
 * ContextWrapper over the host context. It then injects the fragment's members through
 * FollowCollectionFragment_GeneratedInjector, at most once per instance. getContext hands out the
 * same cached wrapper, the layout inflater is rebound to a wrapper, and a repeated Activity attach
 * must come from the activity the wrapper already wraps.
 */
package com.live.voicebar.ui.tabs.nft.follow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.live.voicebar.app.BaseBiTeaFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import unnamed.FollowCollectionFragment_GeneratedInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

// Hilt base class of FollowCollectionFragment
public abstract class FollowCollectionHiltBase extends BaseBiTeaFragment {

    // Context wrapper bound to the fragment component
    public ContextWrapper componentContext;
    /**
     * Stays false until initComponentContext runs, and it decides whether getContext may return
     * the wrapper after detach.
     */
    public boolean contextFixDisabled;
    public boolean injected = false;

    private void initComponentContext() {
        // A non-null wrapper is never replaced, even if a later attach brings a different base
        // context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // A null base context with the fix enabled yields null rather than a wrapper.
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
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            // Marked first, so any repeated call skips injection.
            injected = true;
            ((FollowCollectionFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFollowCollectionFragment((FollowCollectionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Activities are compared by identity, so a new instance of the same activity class still
        // fails the check.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
