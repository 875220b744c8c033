/*
 * Binds the activity_main tab host layout to typed references for five tab items, their icons, a
 * profile red-dot image, and the host's standard content and tab widget views. bind checks each
 * required ID in order and throws on the first missing one. The inflate overloads build the layout
 * from that fixed resource and then bind it. The root view serves as both the root and the tab
 * host, so one object fills two fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compat.view.FrodoFragmentTabHost;
import androidx.compat.view.TabItemView;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.TabImageView;

public final class MainTabsBinding {
  @NonNull
  public final FrodoFragmentTabHost rootView;

  @NonNull
  public final TabItemView tabBottle;

  @NonNull
  public final TabImageView tabBottleIcon;

  @NonNull
  public final TabItemView tabEmotion;

  @NonNull
  public final TabImageView tabEmotionIcon;

  @NonNull
  public final TabItemView tabMessage;

  @NonNull
  public final TabImageView tabMessageIcon;

  @NonNull
  public final TabItemView tabPark;

  @NonNull
  public final TabImageView tabParkIcon;

  @NonNull
  public final TabItemView tabProfile;

  @NonNull
  public final TabImageView tabProfileIcon;

  @NonNull
  public final ImageView tabProfileReddot;

  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Always the same object as rootView, because bind casts the root rather than looking up a child
   * for it.
   */
  @NonNull
  public final FrodoFragmentTabHost tabHost;

  /**
   * Comes from the app's own R.id.tabs, a different ID from the android.R.id.tabs used for
   * tabwidget below, so the two fields refer to separate views.
   */
  @NonNull
  public final LinearLayout tabs;

  @NonNull
  public final TabWidget tabwidget;

  public MainTabsBinding(@NonNull FrodoFragmentTabHost rootView, @NonNull TabItemView tabBottle,
      @NonNull TabImageView tabBottleIcon, @NonNull TabItemView tabEmotion,
      @NonNull TabImageView tabEmotionIcon, @NonNull TabItemView tabMessage,
      @NonNull TabImageView tabMessageIcon, @NonNull TabItemView tabPark,
      @NonNull TabImageView tabParkIcon, @NonNull TabItemView tabProfile,
      @NonNull TabImageView tabProfileIcon, @NonNull ImageView tabProfileReddot,
      @NonNull FrameLayout tabcontent, @NonNull FrodoFragmentTabHost tabHost,
      @NonNull LinearLayout tabs, @NonNull TabWidget tabwidget) {
    this.rootView = rootView;
    this.tabBottle = tabBottle;
    this.tabBottleIcon = tabBottleIcon;
    this.tabEmotion = tabEmotion;
    this.tabEmotionIcon = tabEmotionIcon;
    this.tabMessage = tabMessage;
    this.tabMessageIcon = tabMessageIcon;
    this.tabPark = tabPark;
    this.tabParkIcon = tabParkIcon;
    this.tabProfile = tabProfile;
    this.tabProfileIcon = tabProfileIcon;
    this.tabProfileReddot = tabProfileReddot;
    this.tabcontent = tabcontent;
    this.tabHost = tabHost;
    this.tabs = tabs;
    this.tabwidget = tabwidget;
  }

  @NonNull
  public FrodoFragmentTabHost getRoot() {
    return rootView;
  }

  /**
   * id records each ID before its lookup, so a break out of the labeled block leaves it naming the
   * first missing view.
   */
  @NonNull
  public static MainTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabBottle;
      TabItemView tabBottle = (TabItemView) ViewLookup.findView(rootView, R.id.tabBottle);
      if (tabBottle == null) {
        break missingId;
      }

      id = R.id.tabBottleIcon;
      TabImageView tabBottleIcon = (TabImageView) ViewLookup.findView(rootView, R.id.tabBottleIcon);
      if (tabBottleIcon == null) {
        break missingId;
      }

      id = R.id.tabEmotion;
      TabItemView tabEmotion = (TabItemView) ViewLookup.findView(rootView, R.id.tabEmotion);
      if (tabEmotion == null) {
        break missingId;
      }

      id = R.id.tabEmotionIcon;
      TabImageView tabEmotionIcon = (TabImageView) ViewLookup.findView(rootView, R.id.tabEmotionIcon);
      if (tabEmotionIcon == null) {
        break missingId;
      }

      id = R.id.tabMessage;
      TabItemView tabMessage = (TabItemView) ViewLookup.findView(rootView, R.id.tabMessage);
      if (tabMessage == null) {
        break missingId;
      }

      id = R.id.tabMessageIcon;
      TabImageView tabMessageIcon = (TabImageView) ViewLookup.findView(rootView, R.id.tabMessageIcon);
      if (tabMessageIcon == null) {
        break missingId;
      }

      id = R.id.tabPark;
      TabItemView tabPark = (TabItemView) ViewLookup.findView(rootView, R.id.tabPark);
      if (tabPark == null) {
        break missingId;
      }

      id = R.id.tabParkIcon;
      TabImageView tabParkIcon = (TabImageView) ViewLookup.findView(rootView, R.id.tabParkIcon);
      if (tabParkIcon == null) {
        break missingId;
      }

      id = R.id.tabProfile;
      TabItemView tabProfile = (TabItemView) ViewLookup.findView(rootView, R.id.tabProfile);
      if (tabProfile == null) {
        break missingId;
      }

      id = R.id.tabProfileIcon;
      TabImageView tabProfileIcon = (TabImageView) ViewLookup.findView(rootView, R.id.tabProfileIcon);
      if (tabProfileIcon == null) {
        break missingId;
      }

      id = R.id.tabProfileReddot;
      ImageView tabProfileReddot = (ImageView) ViewLookup.findView(rootView, R.id.tabProfileReddot);
      if (tabProfileReddot == null) {
        break missingId;
      }

      // Platform IDs from android.R are mixed with app IDs here; the error path resolves either
      // kind to its resource name.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = (FrameLayout) ViewLookup.findView(rootView, android.R.id.tabcontent);
      if (tabcontent == null) {
        break missingId;
      }

      // This cast sits between lookups without updating id. A root that is not a
      // FrodoFragmentTabHost throws ClassCastException here, and tabs and tabwidget are then never
      // checked.
      FrodoFragmentTabHost tabHost = (FrodoFragmentTabHost) rootView;

      id = R.id.tabs;
      LinearLayout tabs = (LinearLayout) ViewLookup.findView(rootView, R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabwidget = (TabWidget) ViewLookup.findView(rootView, android.R.id.tabs);
      if (tabwidget == null) {
        break missingId;
      }

      // tabHost is passed twice, once as the root and once as the tabHost field.
      return new MainTabsBinding(tabHost, tabBottle, tabBottleIcon,
          tabEmotion, tabEmotionIcon, tabMessage, tabMessageIcon, tabPark, tabParkIcon, tabProfile,
          tabProfileIcon, tabProfileReddot, tabcontent, tabHost, tabs,
          tabwidget);
    }
    // Reached only by a break; a missing tabProfileReddot, for example, yields a message ending in
    // that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MainTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach set to false and attaches manually afterwards, so bind receives
    // the inflated root itself. When a parent is given, it lets the inflater create matching
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Passing attachToParent as true with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing view throws while the root is already added to
    // the parent.
    return bind(root);
  }
}
