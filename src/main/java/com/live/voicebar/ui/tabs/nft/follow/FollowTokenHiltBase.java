/*
 * Supplies Hilt injection for FollowTokenFragment. Either onAttach overload calls
 * initComponentContext, which caches a fragment-component wrapper of the host context in
 * componentContext. It then calls injectMembers, which passes the fragment to
 * FollowTokenFragment_GeneratedInjector the first time only. getContext and onGetLayoutInflater
 * expose component wrappers, and the Activity overload rejects a cached wrapper from another
 * activity.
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
import unnamed.FollowTokenFragment_GeneratedInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

// Hilt base class of FollowTokenFragment
public abstract class FollowTokenHiltBase extends BaseBiTeaFragment {

    // Context wrapper bound to the fragment component
    public ContextWrapper componentContext;
    public boolean contextFixDisabled;
    /**
     * Shared by both onAttach paths, so whichever runs first does the injection.
     */
    public boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returning null here keeps a detached fragment from exposing a wrapper, unless the fix is
        // disabled.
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
        // The base class's onAttach has already run here, so it cannot rely on injected fields.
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
            // The fragment is cast to FollowTokenFragment, and a different concrete type throws
            // ClassCastException.
            injected = true;
            ((FollowTokenFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFollowTokenFragment((FollowTokenFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Local copy of the wrapper from any earlier attach; it is null on the first one.
        ContextWrapper componentContext = this.componentContext;
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
