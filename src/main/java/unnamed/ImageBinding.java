/*
 * Binds a layout whose root is a RoundFrameLayout to its WebImageView child with the id
 * R.id.image. bind finds the child and fails fast if it is absent; the constructor only stores
 * both views.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.live.voicebar.voicelive.extra_ref.uisupport.weight.WebImageView;
import com.live.voicebar.widget.RoundFrameLayout;
import com.mobile.auth.R;

public final class ImageBinding {
  @NonNull
  public final RoundFrameLayout rootView;

  @NonNull
  public final WebImageView image;

  public ImageBinding(@NonNull RoundFrameLayout rootView, @NonNull WebImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public static ImageBinding bind(@NonNull View rootView) {
    WebImageView image = (WebImageView) ViewLookup.findChildViewById(rootView, R.id.image);
    // A missing child throws NullPointerException naming the id's resource name, so no binding is
    // ever returned with a null image.
    if (image == null) {
      String resName = rootView.getResources().getResourceName(R.id.image);
      throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
    // The cast throws ClassCastException if the root view is not a RoundFrameLayout.
    return new ImageBinding((RoundFrameLayout) rootView, image);
  }
}
