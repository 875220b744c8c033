/*
 * Wraps a FrameLayout root and its emptyText TextView, which bind looks up by id.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlavio.mojito.R;

public final class EmptyViewBinding {

  public final FrameLayout rootView;

  public final TextView emptyText;

  public EmptyViewBinding(
      FrameLayout rootView,
      TextView emptyText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
  }

  public static EmptyViewBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.emptyText;
      TextView emptyText = (TextView) ViewLookup.findChildViewById(rootView, id);
      // A missing view leaves the block and ends in a NullPointerException rather than producing a
      // binding with a null field.
      if (emptyText == null) {
        break missingId;
      }

      return new EmptyViewBinding((FrameLayout) rootView, emptyText);
    }
    // Turns the id into its resource name, so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
