/*
 * Holds typed references to four child views under a ConstraintLayout root. bind looks up each
 * child by id under the given root. If any child is absent, it throws a NullPointerException
 * naming the missing resource; otherwise it builds the binding. nameFlagView is looked up under
 * R.id.tvNameWrap.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavio.mojito.R;
import com.live.voicebar.ui.member.widget.NameFlagView;
import com.live.voicebar.widget.image.avatar.AvatarViewV2;

public final class NameAvatarItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarViewV2 avatar;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final NameFlagView nameFlagView;

  public NameAvatarItemBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarViewV2 avatar,
      @NonNull FrameLayout avatarLayout, @NonNull RelativeLayout nameLayout,
      @NonNull NameFlagView nameFlagView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarLayout = avatarLayout;
    this.nameLayout = nameLayout;
    this.nameFlagView = nameFlagView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameAvatarItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the identifier
    // that wasn't found. For example, a missing avatarLayout makes the error report the resource
    // name of R.id.avatarLayout.
    missingId: {
      id = R.id.avatar;
      AvatarViewV2 avatar = (AvatarViewV2) ViewLookup.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      FrameLayout avatarLayout = (FrameLayout) ViewLookup.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      RelativeLayout nameLayout = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.tvNameWrap;
      NameFlagView nameFlagView = (NameFlagView) ViewLookup.findChildViewById(rootView, id);
      if (nameFlagView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four children are found, so a root of
      // another type throws ClassCastException here instead of the missing-view error.
      return new NameAvatarItemBinding((ConstraintLayout) rootView, avatar, avatarLayout,
          nameLayout, nameFlagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
