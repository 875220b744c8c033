/*
 * Wraps a layout whose only bound view is its own root. bind checks for null, casts the root to
 * SimpleScrollLinearView and stores that same object as both rootView and contentView.
 */
package unnamed;

import android.view.View;

import com.common.SimpleScrollLinearView;

public final class SimpleScrollLinearViewBinding {
  public final SimpleScrollLinearView rootView;

  public final SimpleScrollLinearView contentView;

  public SimpleScrollLinearViewBinding(SimpleScrollLinearView rootView,
      SimpleScrollLinearView contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  public SimpleScrollLinearView getRoot() {
    return rootView;
  }

  public static SimpleScrollLinearViewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here; no child lookup takes place.
    SimpleScrollLinearView contentView = (SimpleScrollLinearView) rootView;

    return new SimpleScrollLinearViewBinding((SimpleScrollLinearView) rootView, contentView);
  }
}
