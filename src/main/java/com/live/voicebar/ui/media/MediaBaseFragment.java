/*
 * Gives a fragment subclass Hilt field injection and a component-aware context. Both onAttach
 * overloads call initContext, which builds the wrapper once, then injectMembers, which injects
 * once, and the guards make repeat calls harmless. getContext and the layout inflater hand out
 * wrapped contexts, not the raw host context.
 */
package com.live.voicebar.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.live.voicebar.app.BaseBiTeaFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import unnamed.BaseMediaFragment_GeneratedInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MediaBaseFragment extends BaseBiTeaFragment {
  public ContextWrapper contextWrapper;
  /**
   * Set before injecting, so a nested or repeated call never injects twice; it stays true even if
   * injection throws.
   */
  public boolean injected = false;
  public boolean hasHiltContext;

  // Once detached, returns null unless the context fix is disabled.
  @Override
  public Context getContext() {
    // Before the first attach both checks hold, so null is returned instead of wrapping a missing
    // base context.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runs after super.onAttach so the wrapper is built over a non-null base context.
    initContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void initContext() {
    if (contextWrapper == null) {
      // Built once and never cleared, so every later attach keeps the first host's wrapper.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    if (!injected) {
      injected = true;

      // Resolve the generated component and inject this fragment once.
      BaseMediaFragment_GeneratedInjector injector =
          (BaseMediaFragment_GeneratedInjector)
              ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
      injector.injectBaseMediaFragment(
          UnsafeCasts.<BaseMediaFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    // Example: a first attach to activity A passes with a null wrapper; re-attaching to activity B
    // fails, since the kept wrapper still finds A.
    super.onAttach(activity);

    // A retained fragment must not be attached to a different activity.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initContext();
    injectMembers();
  }
}
