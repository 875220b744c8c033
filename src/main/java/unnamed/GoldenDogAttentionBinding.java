/*
 * Holds typed references to the views the activity_golden_dog_attention layout must contain, found
 * by ID under a LinearLayout root. inflate creates the view tree and passes it to bind. bind looks
 * up the views one by one and returns a binding only when all of them are present; otherwise it
 * throws NullPointerException naming the first absent ID. Callers reach the views through the
 * public final fields and the root through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.BiTeaTextButton;

public final class GoldenDogAttentionBinding {
  /**
   * The same object bind received, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final BiTeaTextButton complete;

  @NonNull
  public final BiTeaTextButton est;

  /**
   * itemDesc, itemName and itemPreMint are the EditText views. Each has a FrameLayout field ending
   * in Layout and a TextView field ending in Title with the same prefix.
   */
  @NonNull
  public final EditText itemDesc;

  @NonNull
  public final FrameLayout itemDescLayout;

  @NonNull
  public final TextView itemDescTitle;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemIconTitle;

  @NonNull
  public final FrameLayout itemMask;

  @NonNull
  public final TextView itemMintTimeTitle;

  @NonNull
  public final TextView itemMoreSetting;

  @NonNull
  public final ImageView itemMoreSettingIcon;

  @NonNull
  public final EditText itemName;

  @NonNull
  public final FrameLayout itemNameLayout;

  @NonNull
  public final TextView itemNameTitle;

  @NonNull
  public final EditText itemPreMint;

  @NonNull
  public final FrameLayout itemPreMintLayout;

  @NonNull
  public final TextView itemPreMintTitle;

  @NonNull
  public final TextView mintTime;

  @NonNull
  public final FrameLayout mintTimeLayout;

  @NonNull
  public final LinearLayout mintTimeSelectLayout;

  @NonNull
  public final ImageView mintTimeType;

  @NonNull
  public final LinearLayout moreSettingLayout;

  @NonNull
  public final FrameLayout navigationLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final BiTeaTextButton utc0;

  @NonNull
  public final BiTeaTextButton utc8;

  /**
   * Stores the references as given, without checks; bind is the path that verifies each view was
   * found before calling this.
   */
  public GoldenDogAttentionBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon,
      @NonNull BiTeaTextButton complete, @NonNull BiTeaTextButton est, @NonNull EditText itemDesc,
      @NonNull FrameLayout itemDescLayout, @NonNull TextView itemDescTitle,
      @NonNull ImageView itemIcon, @NonNull TextView itemIconTitle, @NonNull FrameLayout itemMask,
      @NonNull TextView itemMintTimeTitle, @NonNull TextView itemMoreSetting,
      @NonNull ImageView itemMoreSettingIcon, @NonNull EditText itemName,
      @NonNull FrameLayout itemNameLayout, @NonNull TextView itemNameTitle,
      @NonNull EditText itemPreMint, @NonNull FrameLayout itemPreMintLayout,
      @NonNull TextView itemPreMintTitle, @NonNull TextView mintTime,
      @NonNull FrameLayout mintTimeLayout, @NonNull LinearLayout mintTimeSelectLayout,
      @NonNull ImageView mintTimeType, @NonNull LinearLayout moreSettingLayout,
      @NonNull FrameLayout navigationLayout, @NonNull TextView title,
      @NonNull BiTeaTextButton utc0, @NonNull BiTeaTextButton utc8) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.complete = complete;
    this.est = est;
    this.itemDesc = itemDesc;
    this.itemDescLayout = itemDescLayout;
    this.itemDescTitle = itemDescTitle;
    this.itemIcon = itemIcon;
    this.itemIconTitle = itemIconTitle;
    this.itemMask = itemMask;
    this.itemMintTimeTitle = itemMintTimeTitle;
    this.itemMoreSetting = itemMoreSetting;
    this.itemMoreSettingIcon = itemMoreSettingIcon;
    this.itemName = itemName;
    this.itemNameLayout = itemNameLayout;
    this.itemNameTitle = itemNameTitle;
    this.itemPreMint = itemPreMint;
    this.itemPreMintLayout = itemPreMintLayout;
    this.itemPreMintTitle = itemPreMintTitle;
    this.mintTime = mintTime;
    this.mintTimeLayout = mintTimeLayout;
    this.mintTimeSelectLayout = mintTimeSelectLayout;
    this.mintTimeType = mintTimeType;
    this.moreSettingLayout = moreSettingLayout;
    this.navigationLayout = navigationLayout;
    this.title = title;
    this.utc0 = utc0;
    this.utc8 = utc8;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. Because of this, the root's layout attributes from the XML are not
   * resolved against any container, and the view is left unattached.
   */
  @NonNull
  public static GoldenDogAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoldenDogAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only so the inflater can build layout params for it. Passing false makes
    // inflate return the layout root itself rather than parent, and addView then attaches it.
    View root = inflater.inflate(R.layout.activity_golden_dog_attention, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing ID still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static GoldenDogAttentionBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so when a break occurs it holds exactly the ID that
    // was not found.
    int id;
    // Labeled block: any absent view breaks out to the error path after the block, and the only
    // way out without an exception is the return at its end.
    missingId: {
      // Lookups run in field order and stop at the first null, so only one absent view is ever
      // reported. For example, if both itemDesc and itemName are missing, the message names
      // itemDesc because it is checked first.
      id = R.id.backIcon;
      ImageView backIcon = ViewLookup.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.complete;
      BiTeaTextButton complete = ViewLookup.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.est;
      BiTeaTextButton est = ViewLookup.findChildViewById(rootView, id);
      if (est == null) {
        break missingId;
      }

      id = R.id.itemDesc;
      EditText itemDesc = ViewLookup.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.itemDescLayout;
      FrameLayout itemDescLayout = ViewLookup.findChildViewById(rootView, id);
      if (itemDescLayout == null) {
        break missingId;
      }

      id = R.id.itemDescTitle;
      TextView itemDescTitle = ViewLookup.findChildViewById(rootView, id);
      if (itemDescTitle == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      ImageView itemIcon = ViewLookup.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.itemIconTitle;
      TextView itemIconTitle = ViewLookup.findChildViewById(rootView, id);
      if (itemIconTitle == null) {
        break missingId;
      }

      id = R.id.itemMask;
      FrameLayout itemMask = ViewLookup.findChildViewById(rootView, id);
      if (itemMask == null) {
        break missingId;
      }

      id = R.id.itemMintTimeTitle;
      TextView itemMintTimeTitle = ViewLookup.findChildViewById(rootView, id);
      if (itemMintTimeTitle == null) {
        break missingId;
      }

      id = R.id.itemMoreSetting;
      TextView itemMoreSetting = ViewLookup.findChildViewById(rootView, id);
      if (itemMoreSetting == null) {
        break missingId;
      }

      id = R.id.itemMoreSettingIcon;
      ImageView itemMoreSettingIcon = ViewLookup.findChildViewById(rootView, id);
      if (itemMoreSettingIcon == null) {
        break missingId;
      }

      id = R.id.itemName;
      EditText itemName = ViewLookup.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemNameLayout;
      FrameLayout itemNameLayout = ViewLookup.findChildViewById(rootView, id);
      if (itemNameLayout == null) {
        break missingId;
      }

      id = R.id.itemNameTitle;
      TextView itemNameTitle = ViewLookup.findChildViewById(rootView, id);
      if (itemNameTitle == null) {
        break missingId;
      }

      id = R.id.itemPreMint;
      EditText itemPreMint = ViewLookup.findChildViewById(rootView, id);
      if (itemPreMint == null) {
        break missingId;
      }

      id = R.id.itemPreMintLayout;
      FrameLayout itemPreMintLayout = ViewLookup.findChildViewById(rootView, id);
      if (itemPreMintLayout == null) {
        break missingId;
      }

      id = R.id.itemPreMintTitle;
      TextView itemPreMintTitle = ViewLookup.findChildViewById(rootView, id);
      if (itemPreMintTitle == null) {
        break missingId;
      }

      id = R.id.mintTime;
      TextView mintTime = ViewLookup.findChildViewById(rootView, id);
      if (mintTime == null) {
        break missingId;
      }

      id = R.id.mintTimeLayout;
      FrameLayout mintTimeLayout = ViewLookup.findChildViewById(rootView, id);
      if (mintTimeLayout == null) {
        break missingId;
      }

      id = R.id.mintTimeSelectLayout;
      LinearLayout mintTimeSelectLayout = ViewLookup.findChildViewById(rootView, id);
      if (mintTimeSelectLayout == null) {
        break missingId;
      }

      id = R.id.mintTimeType;
      ImageView mintTimeType = ViewLookup.findChildViewById(rootView, id);
      if (mintTimeType == null) {
        break missingId;
      }

      id = R.id.moreSettingLayout;
      LinearLayout moreSettingLayout = ViewLookup.findChildViewById(rootView, id);
      if (moreSettingLayout == null) {
        break missingId;
      }

      id = R.id.navigationLayout;
      FrameLayout navigationLayout = ViewLookup.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }

      // This ID comes from com.mobile.auth.R rather than the app's own R class, so the lookup
      // succeeds only if that ID is the one this layout's title view uses.
      id = com.mobile.auth.R.id.title;
      TextView title = ViewLookup.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.utc0;
      BiTeaTextButton utc0 = ViewLookup.findChildViewById(rootView, id);
      if (utc0 == null) {
        break missingId;
      }

      id = R.id.utc8;
      BiTeaTextButton utc8 = ViewLookup.findChildViewById(rootView, id);
      if (utc8 == null) {
        break missingId;
      }

      // Reached only after all the lookups return non-null. The cast still needs the root to be a
      // LinearLayout, else ClassCastException.
      return new GoldenDogAttentionBinding((LinearLayout) rootView, backIcon, complete, est,
          itemDesc, itemDescLayout, itemDescTitle, itemIcon, itemIconTitle, itemMask,
          itemMintTimeTitle, itemMoreSetting, itemMoreSettingIcon, itemName, itemNameLayout,
          itemNameTitle, itemPreMint, itemPreMintLayout, itemPreMintTitle, mintTime, mintTimeLayout,
          mintTimeSelectLayout, mintTimeType, moreSettingLayout, navigationLayout, title, utc0,
          utc8);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
