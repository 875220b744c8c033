package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Finds the views of a binding: the first view with the id among the direct children of the root,
 * then among their descendants.
 */
public final class ViewLookup {
  private ViewLookup() {
  }

  @Nullable
  public static <T extends View> T findView(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    final ViewGroup rootViewGroup = (ViewGroup) rootView;
    final int childCount = rootViewGroup.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final T view = rootViewGroup.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }

  @Nullable
  public static <T extends View> T findChildView(View rootView, int id) {
    return findView(rootView, id);
  }

  @Nullable
  public static <T extends View> T findChildViewById(View rootView, int id) {
    return findView(rootView, id);
  }
}
