/*
 * Wraps a LinearLayout root and its vBtnEmotionCall image view. bind looks the view up and, if it
 * is absent, throws NullPointerException naming the resource.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.norlavio.mojito.R;
import com.live.voicebar.voicelive.extra_ref.uisupport.weight.WebImageView;

public final class EmotionCallBinding {

  public final LinearLayout rootView;

  public final WebImageView emotionCallButton;

  public EmotionCallBinding(
      LinearLayout rootView,
      WebImageView emotionCallButton) {
    this.rootView = rootView;
    this.emotionCallButton = emotionCallButton;
  }

  public static EmotionCallBinding bind(View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path,
    // with id still set.
    missingId:
    {
      id = R.id.vBtnEmotionCall;
      WebImageView emotionCallButton = (WebImageView) ViewLookup.findChildViewById(rootView, id);
      if (emotionCallButton == null) {
        break missingId;
      }

      // The root itself is cast, so a root that is not a LinearLayout throws ClassCastException.
      return new EmotionCallBinding((LinearLayout) rootView, emotionCallButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
