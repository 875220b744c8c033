/*
 * Holds typed references to the views of a collection item whose root is a ConstraintLayout: an
 * ImageFilterView icon, a name text and name layout, a price text, price icon and price layout,
 * and a verified icon. bind is the only factory here; it looks up each child under the given root
 * and passes them all to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavio.mojito.R;

public final class CollectionItemBinding2 {
  public final ConstraintLayout rootView;

  public final ImageFilterView collectionIcon;

  public final TextView collectionName;

  public final RelativeLayout nameLayout;

  public final TextView price;

  public final ImageView priceIcon;

  public final RelativeLayout priceLayout;

  public final ImageView verifiedIcon;

  public CollectionItemBinding2(ConstraintLayout rootView,
      ImageFilterView collectionIcon, TextView collectionName,
      RelativeLayout nameLayout, TextView price, ImageView priceIcon,
      RelativeLayout priceLayout, ImageView verifiedIcon) {
    this.rootView = rootView;
    this.collectionIcon = collectionIcon;
    this.collectionName = collectionName;
    this.nameLayout = nameLayout;
    this.price = price;
    this.priceIcon = priceIcon;
    this.priceLayout = priceLayout;
    this.verifiedIcon = verifiedIcon;
  }

  public static CollectionItemBinding2 bind(View rootView) {
    // Lookups run in a fixed order, collectionIcon first and verifiedIcon last, and id is
    // overwritten before each, so a null result breaks out with id naming that view and later
    // views are never looked up.
    int id;
    missingId: {
      id = R.id.collectionIcon;
      // Each cast assumes the view with that ID has the expected widget type; a mismatch throws
      // ClassCastException rather than the missing-view error below.
      ImageFilterView collectionIcon = (ImageFilterView) ViewLookup.findChildViewById(rootView, id);
      if (collectionIcon == null) {
        break missingId;
      }

      id = R.id.collectionName;
      TextView collectionName = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (collectionName == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      RelativeLayout nameLayout = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceIcon;
      ImageView priceIcon = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (priceIcon == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      RelativeLayout priceLayout = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.verifiedIcon;
      ImageView verifiedIcon = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (verifiedIcon == null) {
        break missingId;
      }

      return new CollectionItemBinding2((ConstraintLayout) rootView, collectionIcon, collectionName,
          nameLayout, price, priceIcon, priceLayout, verifiedIcon);
    }
    // getResourceName turns the int ID into its full resource name for the message; e.g. a layout
    // lacking priceIcon fails with a message ending in that name, after the four earlier views
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
