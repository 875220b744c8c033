/*
 * Attaches NftFollowFragment to Hilt. The host context is wrapped once in a fragment-component
 * context, kept in componentContext, and the fragment's fields are filled through
 * NftFollowFragment_GeneratedInjector on the first attach only. getContext returns the cached
 * wrapper, onGetLayoutInflater clones the inflater onto a wrapper, and the Activity form of
 * onAttach demands that a cached wrapper belong to the attaching activity.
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
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import unnamed.NftFollowFragment_GeneratedInjector;

// Hilt base class of NftFollowFragment
public abstract class NftFollowHiltBase extends BaseBiTeaFragment {

    // Context wrapper bound to the fragment component
    public ContextWrapper componentContext;
    /**
     * False until the first initComponentContext call, so getContext on a never-attached fragment
     * returns null.
     */
    public boolean contextFixDisabled;
    public boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            // Created only while the field is null, so every caller after the first gets this same
            // wrapper.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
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
        // The clone carries a component wrapper, so inflated views see the fragment component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            // Set before injecting, so a second onAttach call finds it true and skips.
            injected = true;
            ((NftFollowFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNftFollowFragment((NftFollowFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // On a first attach the cached wrapper is null and the check passes. Later attaches must
        // match the activity by identity.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
