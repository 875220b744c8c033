/*
 * Provides Hilt injection support for a fragment subclass. Attach creates a single fragment-bound
 * wrapper context and then injects members once. Both steps are guarded by fields, so the two
 * onAttach overloads can each call them safely in either order. The wrapper is returned from
 * getContext and used for layout inflation.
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
import unnamed.PostContentFragment_GeneratedInjector;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PostContentBaseFragment extends BaseBiTeaFragment {
  public ContextWrapper contextWrapper;
  public boolean injected = false;
  /**
   * Taken from the context-fix flag only once, in initContext; true keeps getContext returning the
   * wrapper after detach.
   */
  public boolean hasHiltContext;

  // Once detached, returns null unless the context fix is disabled.
  @Override
  public Context getContext() {
    // Both conditions hold before the first attach, so null is returned and no wrapper is made
    // around a missing context.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept after super.onAttach, as initContext wraps super.getContext(), which is only set by
    // then.
    initContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a wrapper bound to this fragment instead of the plain host context.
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
      // Flagged before injecting so injection happens at most once, even if it throws.
      injected = true;

      // Resolve the generated component and inject this fragment once.
      PostContentFragment_GeneratedInjector injector =
          (PostContentFragment_GeneratedInjector)
              ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
      injector.injectPostContentFragment(
          UnsafeCasts.<PostContentFragment>unsafeCast(this));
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
