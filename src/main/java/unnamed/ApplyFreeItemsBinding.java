/*
 * Binds an already inflated LinearLayout root to its cancel TextView and two nested ItemRowBinding
 * rows. bind looks up each child by ID in a fixed order and wraps each row view with
 * ItemRowBinding.bind. If a lookup returns null, it throws NullPointerException naming that ID. No
 * inflate method exists here, so the caller supplies the root.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavio.mojito.R;

public final class ApplyFreeItemsBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ItemRowBinding applyItem;

  @NonNull
  public final ItemRowBinding freeItem;

  public ApplyFreeItemsBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull ItemRowBinding applyItem, @NonNull ItemRowBinding freeItem) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.applyItem = applyItem;
    this.freeItem = freeItem;
  }

  @NonNull
  public static ApplyFreeItemsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still holds the ID whose lookup
    // returned null, and the error path below reports that ID.
    missingId: {
      id = R.id.vBtnCancel;
      TextView cancelButton = ViewLookup.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.vItemApplyUp;
      View vItemApplyUp = ViewLookup.findChildViewById(rootView, id);
      if (vItemApplyUp == null) {
        break missingId;
      }
      // The nested row binding is built only after its container view is found, so it never
      // receives a null view.
      ItemRowBinding applyItem = ItemRowBinding.bind(vItemApplyUp);

      id = R.id.vItemFreeUp;
      View vItemFreeUp = ViewLookup.findChildViewById(rootView, id);
      if (vItemFreeUp == null) {
        break missingId;
      }
      ItemRowBinding freeItem = ItemRowBinding.bind(vItemFreeUp);

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException even though all lookups succeeded.
      return new ApplyFreeItemsBinding((LinearLayout) rootView, cancelButton, applyItem,
          freeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
