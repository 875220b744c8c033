/*
 * Holds typed references to the twelve child views of one collection-item layout plus its
 * ConstraintLayout root. The static bind method looks up each child by resource id in a fixed
 * order. It builds the binding only if every lookup succeeds; otherwise it throws, naming the
 * first id that was not found. Callers then read the public final fields, or call getRootView,
 * instead of repeating view lookups.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.norlavio.mojito.R;

public final class CollectionItemBinding {
  public final ConstraintLayout rootView;

  public final TextView collectionName;

  public final Group placeholderGroup;

  public final TextView placeholderTokenId;

  public final ImageFilterView itemIcon;

  public final TextView itemLikeCount;

  public final ImageView itemLikeIcon;

  public final TextView itemPrice;

  public final ImageView itemPriceIcon;

  public final FrameLayout itemPriceLayout;

  public final TextView itemTokenId;

  public final TextView rank;

  public final FrameLayout tokenIdLayout;

  /**
   * Stores the given views without checking them. When the binding is built through bind, every
   * argument has already been found non-null.
   */
  public CollectionItemBinding(ConstraintLayout rootView,
      TextView collectionName, Group placeholderGroup,
      TextView placeholderTokenId, ImageFilterView itemIcon,
      TextView itemLikeCount, ImageView itemLikeIcon,
      TextView itemPrice, ImageView itemPriceIcon,
      FrameLayout itemPriceLayout, TextView itemTokenId, TextView rank,
      FrameLayout tokenIdLayout) {
    this.rootView = rootView;
    this.collectionName = collectionName;
    this.placeholderGroup = placeholderGroup;
    this.placeholderTokenId = placeholderTokenId;
    this.itemIcon = itemIcon;
    this.itemLikeCount = itemLikeCount;
    this.itemLikeIcon = itemLikeIcon;
    this.itemPrice = itemPrice;
    this.itemPriceIcon = itemPriceIcon;
    this.itemPriceLayout = itemPriceLayout;
    this.itemTokenId = itemTokenId;
    this.rank = rank;
    this.tokenIdLayout = tokenIdLayout;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, because the final step casts it. Any other type throws
   * ClassCastException, but only after all twelve lookups succeed.
   */
  public static CollectionItemBinding bind(View rootView) {
    // Reassigned before each lookup, so after a break it still holds the id of the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below and skips
    // construction. The lookup order decides which id is reported when several views are absent.
    missingId: {
      // The collectionName field is bound from the id iconPlaceholderCollectionName, so the field
      // name and the id differ here.
      id = R.id.iconPlaceholderCollectionName;
      TextView collectionName = ViewLookup.findChildViewById(rootView, id);
      if (collectionName == null) {
        break missingId;
      }

      id = R.id.iconPlaceholderGroup;
      Group placeholderGroup = ViewLookup.findChildViewById(rootView, id);
      if (placeholderGroup == null) {
        break missingId;
      }

      id = R.id.iconPlaceholderTokenId;
      TextView placeholderTokenId = ViewLookup.findChildViewById(rootView, id);
      if (placeholderTokenId == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      ImageFilterView itemIcon = ViewLookup.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.itemLikeCount;
      TextView itemLikeCount = ViewLookup.findChildViewById(rootView, id);
      if (itemLikeCount == null) {
        break missingId;
      }

      id = R.id.itemLikeIcon;
      ImageView itemLikeIcon = ViewLookup.findChildViewById(rootView, id);
      if (itemLikeIcon == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      TextView itemPrice = ViewLookup.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.itemPriceIcon;
      ImageView itemPriceIcon = ViewLookup.findChildViewById(rootView, id);
      if (itemPriceIcon == null) {
        break missingId;
      }

      id = R.id.itemPriceLayout;
      FrameLayout itemPriceLayout = ViewLookup.findChildViewById(rootView, id);
      if (itemPriceLayout == null) {
        break missingId;
      }

      id = R.id.itemTokenId;
      TextView itemTokenId = ViewLookup.findChildViewById(rootView, id);
      if (itemTokenId == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewLookup.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.tokenIdLayout;
      FrameLayout tokenIdLayout = ViewLookup.findChildViewById(rootView, id);
      if (tokenIdLayout == null) {
        break missingId;
      }

      return new CollectionItemBinding((ConstraintLayout) rootView, collectionName,
          placeholderGroup, placeholderTokenId, itemIcon, itemLikeCount, itemLikeIcon, itemPrice,
          itemPriceIcon, itemPriceLayout, itemTokenId, rank, tokenIdLayout);
    }
    // Reached only through a break, so id is the failed one. It is turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout that lacks the rank view yields this message ending in the resource
    // name of R.id.rank.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
