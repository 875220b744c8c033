/*
 * Inflates or binds the member_name_flag_view layout and keeps typed references to its views.
 * inflate always creates the view tree without attaching it, optionally adds it to the parent, and
 * then hands the root to bind. bind looks up contributeIcon, tvName and tvNameFlagOfficial in that
 * order, and the first missing one raises a NullPointerException naming its resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavio.mojito.R;
import com.live.voicebar.voicelive.ui.view.VoiceLiveLevelIconView;

public final class MemberNameFlagBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final VoiceLiveLevelIconView contributeIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameFlagOfficial;

  public MemberNameFlagBinding(@NonNull RelativeLayout rootView,
      @NonNull VoiceLiveLevelIconView contributeIcon, @NonNull RelativeLayout container,
      @NonNull TextView tvName, @NonNull TextView tvNameFlagOfficial) {
    this.rootView = rootView;
    this.contributeIcon = contributeIcon;
    this.container = container;
    this.tvName = tvName;
    this.tvNameFlagOfficial = tvNameFlagOfficial;
  }

  @NonNull
  public static MemberNameFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than the parent. When
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.member_name_flag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberNameFlagBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.contributeIcon;
      VoiceLiveLevelIconView contributeIcon = (VoiceLiveLevelIconView) ViewLookup.findChildViewById(rootView, id);
      if (contributeIcon == null) {
        break missingId;
      }

      // The container is the root itself, not a looked-up child, so container and rootView refer
      // to the same object.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tvName;
      TextView tvName = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNameFlagOfficial;
      TextView tvNameFlagOfficial = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (tvNameFlagOfficial == null) {
        break missingId;
      }

      return new MemberNameFlagBinding((RelativeLayout) rootView, contributeIcon, container,
          tvName, tvNameFlagOfficial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
