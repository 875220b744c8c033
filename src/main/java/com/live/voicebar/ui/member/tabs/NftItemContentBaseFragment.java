/*
 * Attaches Hilt to a fragment subclass. On attach it creates one wrapper context bound to this
 * fragment and performs member injection a single time. getContext and onGetLayoutInflater expose
 * wrapped contexts so code and views reach the fragment's component. A retained instance
 * re-attached to another activity is rejected.
 */
package com.live.voicebar.ui.member.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.live.voicebar.app.BaseBiTeaFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import unnamed.NftItemContentFragment_GeneratedInjector;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class NftItemContentBaseFragment extends BaseBiTeaFragment {
  public ContextWrapper contextWrapper;
  public boolean injected = false;
  /**
   * Starts false, so before the first attach getContext returns null rather than calling
   * initContext with no base context.
   */
  public boolean hasHiltContext;

  // Once detached, returns null unless the context fix is disabled.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Must follow super.onAttach, otherwise the wrapper would be created over a null base context.
    initContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning keeps the original inflater's settings while swapping in a fragment-scoped wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void initContext() {
    // The null check makes this idempotent; both the wrapper and the flag are computed only on the
    // first call.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    if (!injected) {
      injected = true;

      // Resolve the generated component and inject this fragment once.
      NftItemContentFragment_GeneratedInjector injector =
          (NftItemContentFragment_GeneratedInjector)
              ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
      // Called at most once per instance; a failure here is not retried because the flag is
      // already true.
      injector.injectNftItemContentFragment(
          UnsafeCasts.<NftItemContentFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A retained fragment must not be attached to a different activity.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initContext();
    injectMembers();
  }
}
