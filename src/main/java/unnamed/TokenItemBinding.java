/*
 * Holds typed references to the nine child views of one token-item layout and its ConstraintLayout
 * root. The static bind method looks up each child by id in a fixed order and constructs the
 * binding only when all are found. Otherwise it throws, naming the first missing id. After that,
 * the fields give direct access without further lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.TextLinearLayout;

public final class TokenItemBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout despLayout;

  public final TextView floorPrice;

  public final TextLinearLayout nameLayout;

  public final TextView sortPrice;

  public final ImageView tokenIcon;

  public final TextView tokenIndex;

  public final TextView tokenName;

  public final TextView tvChange;

  public final ImageView verifiedIcon;

  /**
   * Assigns the views as given with no null checks; bind supplies only non-null children.
   */
  public TokenItemBinding(ConstraintLayout rootView, LinearLayout despLayout,
      TextView floorPrice, TextLinearLayout nameLayout,
      TextView sortPrice, ImageView tokenIcon, TextView tokenIndex,
      TextView tokenName, TextView tvChange, ImageView verifiedIcon) {
    this.rootView = rootView;
    this.despLayout = despLayout;
    this.floorPrice = floorPrice;
    this.nameLayout = nameLayout;
    this.sortPrice = sortPrice;
    this.tokenIcon = tokenIcon;
    this.tokenIndex = tokenIndex;
    this.tokenName = tokenName;
    this.tvChange = tvChange;
    this.verifiedIcon = verifiedIcon;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout, because the return statement casts it. The children are
   * searched with ViewLookup.findChildViewById.
   */
  public static TokenItemBinding bind(View rootView) {
    // Set before each lookup so that the error path can report which id was missing.
    int id;
    // A null from any lookup breaks to the error path below. Earlier ids are checked first, so
    // when several views are missing, only the first in this order is named.
    missingId: {
      id = R.id.despLayout;
      LinearLayout despLayout = ViewLookup.findChildViewById(rootView, id);
      if (despLayout == null) {
        break missingId;
      }

      id = R.id.floorPrice;
      TextView floorPrice = ViewLookup.findChildViewById(rootView, id);
      if (floorPrice == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      TextLinearLayout nameLayout = ViewLookup.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.sortPrice;
      TextView sortPrice = ViewLookup.findChildViewById(rootView, id);
      if (sortPrice == null) {
        break missingId;
      }

      id = R.id.tokenIcon;
      ImageView tokenIcon = ViewLookup.findChildViewById(rootView, id);
      if (tokenIcon == null) {
        break missingId;
      }

      id = R.id.tokenIndex;
      TextView tokenIndex = ViewLookup.findChildViewById(rootView, id);
      if (tokenIndex == null) {
        break missingId;
      }

      id = R.id.tokenName;
      TextView tokenName = ViewLookup.findChildViewById(rootView, id);
      if (tokenName == null) {
        break missingId;
      }

      // The tvChange field is bound from the id tv_change.
      id = R.id.tv_change;
      TextView tvChange = ViewLookup.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.verifiedIcon;
      ImageView verifiedIcon = ViewLookup.findChildViewById(rootView, id);
      if (verifiedIcon == null) {
        break missingId;
      }

      return new TokenItemBinding((ConstraintLayout) rootView, despLayout, floorPrice, nameLayout,
          sortPrice, tokenIcon, tokenIndex, tokenName, tvChange, verifiedIcon);
    }
    // Converts the failed numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
