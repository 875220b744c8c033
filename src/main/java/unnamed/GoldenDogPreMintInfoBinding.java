/*
 * Holds direct references to the views of the pre-mint info layout so callers avoid repeated
 * lookups. inflate adds the layout's views into a required parent and then calls bind on that
 * parent. bind finds each child by id in a fixed order and either returns a filled binding or
 * throws an exception naming the first id it could not find. The references are set once in the
 * constructor and never change.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.norlavio.mojito.R;

public final class GoldenDogPreMintInfoBinding {
  /**
   * When the binding comes from inflate, this is the parent group passed in, not a view that the
   * layout itself created.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final FrameLayout endTimeLayout;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView spotsPrice;

  @NonNull
  public final FrameLayout spotsPriceLayout;

  @NonNull
  public final TextView twitterCount;

  @NonNull
  public final FrameLayout twitterCountLayout;

  /**
   * Stores the references as given without checking them; bind is the path that ensures none of
   * them is null.
   */
  public GoldenDogPreMintInfoBinding(@NonNull View rootView, @NonNull TextView endTime,
      @NonNull FrameLayout endTimeLayout, @NonNull TextView endTimeText,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull TextView spotsPrice,
      @NonNull FrameLayout spotsPriceLayout, @NonNull TextView twitterCount,
      @NonNull FrameLayout twitterCountLayout) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.endTimeLayout = endTimeLayout;
    this.endTimeText = endTimeText;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.spotsPrice = spotsPrice;
    this.spotsPriceLayout = spotsPriceLayout;
    this.twitterCount = twitterCount;
    this.twitterCountLayout = twitterCountLayout;
  }

  @NonNull
  public static GoldenDogPreMintInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this overload attaches the inflated views to parent, which is why the
    // lookups are then made from parent.
    inflater.inflate(R.layout.view_golden_dog_pre_mint_info, parent);
    return bind(parent);
  }

  @NonNull
  public static GoldenDogPreMintInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before searching, so when a break leaves the block, id still names the
    // view that was missing.
    missingId: {
      id = R.id.endTime;
      TextView endTime = ViewLookup.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.endTimeLayout;
      FrameLayout endTimeLayout = ViewLookup.findChildViewById(rootView, id);
      if (endTimeLayout == null) {
        break missingId;
      }

      id = R.id.endTimeText;
      TextView endTimeText = ViewLookup.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewLookup.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewLookup.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.spotsPrice;
      TextView spotsPrice = ViewLookup.findChildViewById(rootView, id);
      if (spotsPrice == null) {
        break missingId;
      }

      id = R.id.spotsPriceLayout;
      FrameLayout spotsPriceLayout = ViewLookup.findChildViewById(rootView, id);
      if (spotsPriceLayout == null) {
        break missingId;
      }

      id = R.id.twitterCount;
      TextView twitterCount = ViewLookup.findChildViewById(rootView, id);
      if (twitterCount == null) {
        break missingId;
      }

      id = R.id.twitterCountLayout;
      FrameLayout twitterCountLayout = ViewLookup.findChildViewById(rootView, id);
      if (twitterCountLayout == null) {
        break missingId;
      }

      return new GoldenDogPreMintInfoBinding(rootView, endTime, endTimeLayout, endTimeText,
          guideline1, guideline2, spotsPrice, spotsPriceLayout, twitterCount, twitterCountLayout);
    }
    // Example: if endTime and endTimeLayout are found but endTimeText is not, id holds
    // R.id.endTimeText and the message reports that resource name; the views after it are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
