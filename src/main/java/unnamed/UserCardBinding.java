/*
 * Holds the views of a user card layout whose root is a ConstraintLayout. bind looks up five
 * children by id in a fixed order and, once all are found, casts the given root to
 * ConstraintLayout and builds the binding, which getRoot then returns. A missing child stops the
 * search and throws an exception carrying the resource name of that id.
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

public final class UserCardBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarViewV2 avatar;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final TextView follow;

  @NonNull
  public final RelativeLayout nameLayout;

  /**
   * Found under the id tvNameWrap, so if this view is missing the error reports that name rather
   * than nameWrap.
   */
  @NonNull
  public final NameFlagView nameWrap;

  public UserCardBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarViewV2 avatar,
      @NonNull FrameLayout avatarLayout, @NonNull TextView follow,
      @NonNull RelativeLayout nameLayout, @NonNull NameFlagView nameWrap) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarLayout = avatarLayout;
    this.follow = follow;
    this.nameLayout = nameLayout;
    this.nameWrap = nameWrap;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each search so that on a break it names the first missing view; the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.avatar;
      AvatarViewV2 avatar = ViewLookup.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      FrameLayout avatarLayout = ViewLookup.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewLookup.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      RelativeLayout nameLayout = ViewLookup.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.tvNameWrap;
      NameFlagView nameWrap = ViewLookup.findChildViewById(rootView, id);
      if (nameWrap == null) {
        break missingId;
      }

      // The cast runs only after every child is found; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new UserCardBinding((ConstraintLayout) rootView, avatar, avatarLayout, follow,
          nameLayout, nameWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
