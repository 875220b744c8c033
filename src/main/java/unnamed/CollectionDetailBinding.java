/*
 * Gives typed, final references to the views of the activity_collection_detail layout, so callers
 * need no per-view lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up thirty-six required child ids one after another, then passes the results and
 * the root, cast to FrameLayout, to the constructor. If any lookup returns null, bind stops at
 * that id and throws a NullPointerException carrying the id's resource name, so bind never builds
 * a binding with a null field. getRoot returns the same FrameLayout that bind received.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.norlavio.mojito.R;
import com.google.android.material.appbar.AppBarLayout;
import com.live.voicebar.ui.chart.widget.CollectionChartView;
import com.live.voicebar.ui.collection.CollectionInfoView;
import com.live.voicebar.widget.BiTeaSlidingTabLayout;
import com.live.voicebar.widget.BiTeaTextButton;
import com.live.voicebar.widget.TextLinearLayout;
import com.live.voicebar.widget.expandabletextview.BiTeaExpandableTextView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Fields are declared in alphabetical order of their names. The constructor parameters, its
 * assignments, bind's lookups and bind's constructor call all repeat that order. Adding or
 * removing a view means changing all five places in step, because the constructor takes its
 * arguments by position and many share a type, such as the ImageView ones, so a misplaced argument
 * would still compile.
 */
public final class CollectionDetailBinding {
  /**
   * Outermost view of the layout; bind fills it by casting its argument to FrameLayout rather than
   * by an id lookup.
   */
  public final FrameLayout rootView;

  public final AppBarLayout appbar;

  public final ImageView backIcon;

  public final ImageView collectionBackground;

  public final FrameLayout collectionBackgroundLayout;

  public final View collectionBackgroundMask;

  public final CollectionChartView collectionChart;

  public final BiTeaExpandableTextView collectionDesc;

  public final ImageFilterView collectionIcon;

  public final ImageFilterView collectionIconBackground;

  public final CollectionInfoView collectionInfo;

  public final TextView collectionName;

  public final TextLinearLayout collectionNameLayout;

  public final CoordinatorLayout coordinatorLayout;

  public final ImageView discord;

  public final ImageView etherscan;

  public final BiTeaTextButton follow;

  public final ImageView gem;

  public final ConstraintLayout header;

  public final ImageView homePage;

  public final ImageView instagram;

  public final MotionLayout motionLayout;

  public final LinearLayout navLayout;

  public final ImageView opensea;

  public final FrameLayout publishIcon;

  public final ImageView publishImageView;

  public final MaterialHeader refreshHeader;

  public final SmartRefreshLayout refreshLayout;

  public final ImageView shareIcon;

  public final BiTeaSlidingTabLayout tabLayout;

  public final HorizontalScrollView toolBox;

  public final View topBarBackground;

  public final FrameLayout topBarGroup;

  public final FrameLayout topBarLayout;

  public final ImageView twitter;

  public final ImageView verifiedIcon;

  public final ViewPager viewPager;

  /**
   * Only stores the given references and checks none of them; the non-null guarantee comes from
   * bind, not from here.
   */
  public CollectionDetailBinding(FrameLayout rootView, AppBarLayout appbar,
      ImageView backIcon, ImageView collectionBackground,
      FrameLayout collectionBackgroundLayout, View collectionBackgroundMask,
      CollectionChartView collectionChart, BiTeaExpandableTextView collectionDesc,
      ImageFilterView collectionIcon, ImageFilterView collectionIconBackground,
      CollectionInfoView collectionInfo, TextView collectionName,
      TextLinearLayout collectionNameLayout,
      CoordinatorLayout coordinatorLayout, ImageView discord,
      ImageView etherscan, BiTeaTextButton follow, ImageView gem,
      ConstraintLayout header, ImageView homePage, ImageView instagram,
      MotionLayout motionLayout, LinearLayout navLayout,
      ImageView opensea, FrameLayout publishIcon,
      ImageView publishImageView, MaterialHeader refreshHeader,
      SmartRefreshLayout refreshLayout, ImageView shareIcon,
      BiTeaSlidingTabLayout tabLayout, HorizontalScrollView toolBox,
      View topBarBackground, FrameLayout topBarGroup,
      FrameLayout topBarLayout, ImageView twitter,
      ImageView verifiedIcon, ViewPager viewPager) {
    // Assignments follow declaration order, and every field is final, so a binding's set of views
    // cannot change after construction.
    this.rootView = rootView;
    this.appbar = appbar;
    this.backIcon = backIcon;
    this.collectionBackground = collectionBackground;
    this.collectionBackgroundLayout = collectionBackgroundLayout;
    this.collectionBackgroundMask = collectionBackgroundMask;
    this.collectionChart = collectionChart;
    this.collectionDesc = collectionDesc;
    this.collectionIcon = collectionIcon;
    this.collectionIconBackground = collectionIconBackground;
    this.collectionInfo = collectionInfo;
    this.collectionName = collectionName;
    this.collectionNameLayout = collectionNameLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.discord = discord;
    this.etherscan = etherscan;
    this.follow = follow;
    this.gem = gem;
    this.header = header;
    this.homePage = homePage;
    this.instagram = instagram;
    this.motionLayout = motionLayout;
    this.navLayout = navLayout;
    this.opensea = opensea;
    this.publishIcon = publishIcon;
    this.publishImageView = publishImageView;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.shareIcon = shareIcon;
    this.tabLayout = tabLayout;
    this.toolBox = toolBox;
    this.topBarBackground = topBarBackground;
    this.topBarGroup = topBarGroup;
    this.topBarLayout = topBarLayout;
    this.twitter = twitter;
    this.verifiedIcon = verifiedIcon;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same object as the rootView field, typed as FrameLayout.
   */
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout parameters come only from the
   * layout file.
   */
  public static CollectionDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CollectionDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which then returns the layout's own root
    // rather than the parent; the parent only supplies layout parameters, and attaching is done
    // separately below so bind always receives that root.
    View root = inflater.inflate(R.layout.activity_collection_detail, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException before any
    // binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of activity_collection_detail, or at least a FrameLayout holding all
   * thirty-six ids; ViewLookup.findChildViewById is called on it once per id.
   */
  public static CollectionDetailBinding bind(View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Every failed check breaks out of this labelled block, skipping the return and falling
    // through to the throw below; the block is otherwise left only by returning.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first in this
      // order, starting with appbar, is reported.
      id = R.id.appbar;
      AppBarLayout appbar = ViewLookup.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewLookup.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.collectionBackground;
      ImageView collectionBackground = ViewLookup.findChildViewById(rootView, id);
      if (collectionBackground == null) {
        break missingId;
      }

      id = R.id.collectionBackgroundLayout;
      FrameLayout collectionBackgroundLayout = ViewLookup.findChildViewById(rootView, id);
      if (collectionBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.collectionBackgroundMask;
      View collectionBackgroundMask = ViewLookup.findChildViewById(rootView, id);
      if (collectionBackgroundMask == null) {
        break missingId;
      }

      // This id is spelled collection_chart in the resources, unlike the camel-case ids around it,
      // while the field is named collectionChart.
      id = R.id.collection_chart;
      CollectionChartView collectionChart = ViewLookup.findChildViewById(rootView, id);
      if (collectionChart == null) {
        break missingId;
      }

      id = R.id.collectionDesc;
      BiTeaExpandableTextView collectionDesc = ViewLookup.findChildViewById(rootView, id);
      if (collectionDesc == null) {
        break missingId;
      }

      id = R.id.collectionIcon;
      ImageFilterView collectionIcon = ViewLookup.findChildViewById(rootView, id);
      if (collectionIcon == null) {
        break missingId;
      }

      id = R.id.collectionIconBackground;
      ImageFilterView collectionIconBackground = ViewLookup.findChildViewById(rootView, id);
      if (collectionIconBackground == null) {
        break missingId;
      }

      id = R.id.collectionInfo;
      CollectionInfoView collectionInfo = ViewLookup.findChildViewById(rootView, id);
      if (collectionInfo == null) {
        break missingId;
      }

      id = R.id.collectionName;
      TextView collectionName = ViewLookup.findChildViewById(rootView, id);
      if (collectionName == null) {
        break missingId;
      }

      id = R.id.collectionNameLayout;
      TextLinearLayout collectionNameLayout = ViewLookup.findChildViewById(rootView, id);
      if (collectionNameLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewLookup.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.discord;
      ImageView discord = ViewLookup.findChildViewById(rootView, id);
      if (discord == null) {
        break missingId;
      }

      id = R.id.etherscan;
      ImageView etherscan = ViewLookup.findChildViewById(rootView, id);
      if (etherscan == null) {
        break missingId;
      }

      id = R.id.follow;
      BiTeaTextButton follow = ViewLookup.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.gem;
      ImageView gem = ViewLookup.findChildViewById(rootView, id);
      if (gem == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewLookup.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.homePage;
      ImageView homePage = ViewLookup.findChildViewById(rootView, id);
      if (homePage == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = ViewLookup.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.motionLayout;
      MotionLayout motionLayout = ViewLookup.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.navLayout;
      LinearLayout navLayout = ViewLookup.findChildViewById(rootView, id);
      if (navLayout == null) {
        break missingId;
      }

      id = R.id.opensea;
      ImageView opensea = ViewLookup.findChildViewById(rootView, id);
      if (opensea == null) {
        break missingId;
      }

      id = R.id.publishIcon;
      FrameLayout publishIcon = ViewLookup.findChildViewById(rootView, id);
      if (publishIcon == null) {
        break missingId;
      }

      id = R.id.publishImageView;
      ImageView publishImageView = ViewLookup.findChildViewById(rootView, id);
      if (publishImageView == null) {
        break missingId;
      }

      id = R.id.refreshHeader;
      MaterialHeader refreshHeader = ViewLookup.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewLookup.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewLookup.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      BiTeaSlidingTabLayout tabLayout = ViewLookup.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolBox;
      HorizontalScrollView toolBox = ViewLookup.findChildViewById(rootView, id);
      if (toolBox == null) {
        break missingId;
      }

      id = R.id.topBarBackground;
      View topBarBackground = ViewLookup.findChildViewById(rootView, id);
      if (topBarBackground == null) {
        break missingId;
      }

      id = R.id.topBarGroup;
      FrameLayout topBarGroup = ViewLookup.findChildViewById(rootView, id);
      if (topBarGroup == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      FrameLayout topBarLayout = ViewLookup.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.twitter;
      ImageView twitter = ViewLookup.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.verifiedIcon;
      ImageView verifiedIcon = ViewLookup.findChildViewById(rootView, id);
      if (verifiedIcon == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewLookup.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even when every id
      // was found.
      return new CollectionDetailBinding((FrameLayout) rootView, appbar, backIcon,
          collectionBackground, collectionBackgroundLayout, collectionBackgroundMask,
          collectionChart, collectionDesc, collectionIcon, collectionIconBackground,
          collectionInfo, collectionName, collectionNameLayout, coordinatorLayout, discord,
          etherscan, follow, gem, header, homePage, instagram, motionLayout, navLayout, opensea,
          publishIcon, publishImageView, refreshHeader, refreshLayout, shareIcon, tabLayout,
          toolBox, topBarBackground, topBarGroup, topBarLayout, twitter, verifiedIcon, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message points
    // at the exact view; it throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
