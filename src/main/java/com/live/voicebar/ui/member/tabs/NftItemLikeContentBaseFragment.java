/*
 * Lets a fragment subclass take part in Hilt injection. Attaching first builds a wrapper context
 * tied to this fragment, then injects members; each step is guarded so it runs once no matter how
 * many attach callbacks arrive. The wrapper replaces the host context in getContext and in the
 * layout inflater.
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
import unnamed.NftItemLikeContentFragment_GeneratedInjector;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class NftItemLikeContentBaseFragment extends BaseBiTeaFragment {
  /**
   * Stays the same object for the fragment's lifetime; nothing here resets it on detach.
   */
  public ContextWrapper contextWrapper;
  public boolean injected = false;
  public boolean hasHiltContext;

  // Once detached, returns null unless the context fix is disabled.
  @Override
  public Context getContext() {
    // Returns null when the base context is gone and the context fix is active; with the fix
    // disabled the old wrapper is still returned.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // super.onAttach comes first so super.getContext() is non-null when the wrapper is built.
    initContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call builds a fresh wrapper over the inflater's context rather than reusing the cached
    // field.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    if (!injected) {
      // Set ahead of injection, so a re-entrant call skips it, and an injection failure leaves the
      // flag true.
      injected = true;

      // Resolve the generated component and inject this fragment once.
      NftItemLikeContentFragment_GeneratedInjector injector =
          (NftItemLikeContentFragment_GeneratedInjector)
              ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
      // This only works if the concrete instance implements GeneratedComponentManager; otherwise
      // the cast above throws ClassCastException.
      injector.injectNftItemLikeContentFragment(
          UnsafeCasts.<NftItemLikeContentFragment>unsafeCast(this));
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
