/*
 * Gives TwitterCollectionFragment Hilt injection. On attach, initComponentContext wraps the host
 * context in a fragment-component wrapper cached in componentContext. injectMembers then hands the
 * fragment to TwitterCollectionFragment_GeneratedInjector once, guarded by injected. getContext
 * returns that wrapper, onGetLayoutInflater clones the inflater onto one, and the Activity
 * overload of onAttach requires any cached wrapper to belong to the same activity.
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
import unnamed.TwitterCollectionFragment_GeneratedInjector;

// Hilt base class of TwitterCollectionFragment
public abstract class TwitterCollectionHiltBase extends BaseBiTeaFragment {

    // Context wrapper bound to the fragment component
    public ContextWrapper componentContext;
    public boolean contextFixDisabled;
    /**
     * Never reset, so a fragment that detaches and attaches again is not injected a second time.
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
        // Example: a detached fragment with contextFixDisabled false gets null, while with it true
        // the cached wrapper comes back even when detached.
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
        // Runs after super.onAttach, so the base class sees the fragment before its injected
        // fields are filled.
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
            injected = true;
            ((TwitterCollectionFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectTwitterCollectionFragment((TwitterCollectionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initComponentContext can fill the field, so a first attach always passes the
        // check.
        ContextWrapper componentContext = this.componentContext;
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
