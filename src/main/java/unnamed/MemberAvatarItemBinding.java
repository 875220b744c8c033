/*
 * Holds typed references to one member avatar item's views. bind looks up each child by id under a
 * root that must be a ConstraintLayout. The lookups run in a fixed order: avatar, avatarLayout,
 * nameLayout, remove, then tvNameWrap. The first null result stops binding and throws a
 * NullPointerException carrying that id's resource name.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavio.mojito.R;
import com.live.voicebar.ui.member.widget.NameFlagView;
import com.live.voicebar.widget.image.avatar.AvatarViewV2;

public final class MemberAvatarItemBinding {
  @NonNull
  public final AvatarViewV2 avatar;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView removeButton;

  @NonNull
  public final NameFlagView nameFlagView;

  /**
   * Only stores the six references. All lookups and checks happen in bind.
   */
  public MemberAvatarItemBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarViewV2 avatar,
      @NonNull FrameLayout avatarLayout, @NonNull RelativeLayout nameLayout,
      @NonNull TextView removeButton, @NonNull NameFlagView nameFlagView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarLayout = avatarLayout;
    this.nameLayout = nameLayout;
    this.removeButton = removeButton;
    this.nameFlagView = nameFlagView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Field names differ from two ids: removeButton comes from R.id.remove and nameFlagView from
   * R.id.tvNameWrap.
   */
  @NonNull
  public static MemberAvatarItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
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

      id = R.id.remove;
      TextView removeButton = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.tvNameWrap;
      NameFlagView nameFlagView = (NameFlagView) ViewLookup.findChildViewById(rootView, id);
      if (nameFlagView == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root of another type throws
      // ClassCastException, and so does a child whose view is of the wrong type at its own cast.
      return new MemberAvatarItemBinding((ConstraintLayout) rootView, avatar, avatarLayout,
          nameLayout, removeButton, nameFlagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
