/*
 * Wires a Hilt component into this fragment's lifecycle. On attach it builds one component-aware
 * ContextWrapper around the host context, then injects fields into the IndexFragment subclass just
 * once. getContext and the layout inflater give out wrapped contexts, and the public fields share
 * the wrapper, flag and injection state between these calls.
 */
package com.live.voicebar.ui.tabs.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.live.voicebar.app.BaseBiTeaFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import unnamed.IndexInjector;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class IndexBaseFragment extends BaseBiTeaFragment {

  /**
   * Created once and never reset, so later attaches reuse it.
   */
  public ContextWrapper componentContext;
  /**
   * When true, getContext keeps returning the wrapper after the host context is null.
   */
  public boolean contextChecked;
  public boolean injected = false;


  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextChecked =  FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
  
  @Override public Context getContext() {
    // Without a host context the wrapper is only handed out when the flag allows it.
    if (super.getContext() == null && !contextChecked) {
      return null;
    } else {
      initComponentContext();
      return componentContext;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseLayoutInflater.cloneInContext(FragmentComponentManager
        .createContextWrapper(baseLayoutInflater, this)
    );
  }

  /**
   * The flag is set before injecting, so a failed injection is not retried. This must be an
   * IndexFragment that also implements GeneratedComponentManager.
   */
  @Override
  public void injectMembers() {
    if (!injected) {
      injected = true;
      ((IndexInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectIndexFragment((IndexFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Example: the wrapper was made while attached to activity A and is now attached to B.
    // findActivity returns A, not B, so checkState throws IllegalStateException.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initComponentContext();
    injectMembers();
  }
}
