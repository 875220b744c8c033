/*
 * Connects HotCollectionFragment to Hilt by wrapping its host context in a fragment-component
 * context and injecting its members when it attaches. initComponentContext builds that wrapper
 * lazily and caches it in componentContext, which getContext and both onAttach overloads share.
 * The injected flag makes injectMembers run at most once. The inflater is also cloned onto a
 * component wrapper, and the Activity overload rejects reattachment to a different activity.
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
import unnamed.HotCollectionFragment_GeneratedInjector;

// Hilt base class of HotCollectionFragment
public abstract class HotCollectionHiltBase extends BaseBiTeaFragment {

    // Context wrapper bound to the fragment component
    public ContextWrapper componentContext;
    public boolean contextFixDisabled;
    /**
     * Set before the injector call, so when the second onAttach overload reaches injectMembers it
     * does nothing.
     */
    public boolean injected = false;

    private void initComponentContext() {
        // Built only once, so later attaches reuse this wrapper, and the Activity check relies on
        // that.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before any attach, contextFixDisabled is still false, so a detached fragment gets null
        // instead of a wrapper.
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
        // Injection follows super.onAttach, so injected fields are not yet set while the base
        // class handles attach.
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
            ((HotCollectionFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectHotCollectionFragment((HotCollectionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured before initComponentContext runs, so on a first attach it is null and the check
        // passes.
        ContextWrapper componentContext = this.componentContext;
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
