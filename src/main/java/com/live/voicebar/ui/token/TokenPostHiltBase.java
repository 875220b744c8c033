/*
 * Binds TokenPostFragment to Hilt. On attach, the public initComponentContext wraps the host
 * context once in a fragment-component wrapper stored in componentContext. injectMembers then
 * injects the fragment through TokenPostFragment_GeneratedInjector, guarded by injected.
 * getContext returns the stored wrapper, onGetLayoutInflater hands out a wrapped inflater, and the
 * Activity overload refuses a cached wrapper from another activity.
 */
package com.live.voicebar.ui.token;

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
import unnamed.TokenPostFragment_GeneratedInjector;

// Hilt base class of TokenPostFragment
public abstract class TokenPostHiltBase extends BaseBiTeaFragment {

    // Context wrapper bound to the fragment component
    public ContextWrapper componentContext;
    public boolean contextFixDisabled;
    /**
     * Guards injectMembers and is never cleared, so the fragment is injected once per instance.
     */
    public boolean injected = false;

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextFixDisabled) {
            // Example: with the fix enabled and no base context, the result is null even if a
            // wrapper was cached earlier.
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

    /**
     * Public and final, so callers outside the class can force the wrapper into existence. It does
     * nothing once the wrapper exists.
     */
    public final void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            // Flipped first, so the second onAttach overload does not inject again.
            injected = true;
            ((TokenPostFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectTokenPostFragment((TokenPostFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initComponentContext, so the check only applies when an earlier attach
        // already built a wrapper.
        ContextWrapper componentContext = this.componentContext;
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
