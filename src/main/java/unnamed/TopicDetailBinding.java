/*
 * Holds typed references to the views of activity_topic_detail: inflate builds the tree, and bind
 * finds twenty-four required children under a FrameLayout root and passes them with that root to
 * the constructor, which only stores them. Every field is final, and bind returns a binding only
 * after each lookup succeeded, so a binding it returns has no null view fields; otherwise a
 * NullPointerException names the missing id. Callers reach the root through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.norlavio.mojito.R;
import com.google.android.material.appbar.AppBarLayout;
import com.live.voicebar.widget.BiTeaSlidingTabLayout;
import com.live.voicebar.widget.BiTeaTextButton;
import com.live.voicebar.widget.expandabletextview.BiTeaExpandableTextView;
import com.live.voicebar.widget.image.AvatarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class TopicDetailBinding {
    /**
     * Filled from R.id.appbar; field names follow the ids except where noted below.
     */
    public final AppBarLayout appBar;
    /**
     * Filled from R.id.close.
     */
    public final ImageView closeButton;
    public final CoordinatorLayout coordinatorLayout;
    public final AvatarView creatorAvatar;
    /**
     * Typed as a plain View, so bind accepts any view class under R.id.creatorDot.
     */
    public final View creatorDot;
    public final TextView creatorName;
    /**
     * Filled from R.id.followTopicBig.
     */
    public final BiTeaTextButton followTopicButton;
    public final FrameLayout header;
    public final LinearLayoutCompat memberPanel;
    /**
     * Filled from R.id.member_post_wrap.
     */
    public final LinearLayoutCompat memberPostWrap;
    public final FrameLayout navLayout;
    public final ConstraintLayout navTop;
    public final TextView postCount;
    public final FrameLayout publishIcon;
    public final ImageView publishImageView;
    public final SmartRefreshLayout refreshLayout;

    /**
     * The same view bind received, cast to FrameLayout; it is not looked up by id.
     */
    public final FrameLayout rootView;
    public final BiTeaSlidingTabLayout tabLayout;
    public final ImageView topBarIcon;
    public final ConstraintLayout topicBigBox;
    public final TextView topicBigName;
    public final ImageView topicCover;
    public final BiTeaExpandableTextView topicDesc;
    public final TextView topicSmallName;
    public final ViewPager viewPager;

    /**
     * Stores each argument as given with no checks; parameters are the root first, then the views
     * in bind's lookup order, which runs by id name from appbar to viewPager.
     */
    public TopicDetailBinding(FrameLayout frameLayout, AppBarLayout appBarLayout, ImageView imageView, CoordinatorLayout coordinatorLayout, AvatarView avatarView, View view, TextView textView, BiTeaTextButton biTeaTextButton, FrameLayout frameLayout2, LinearLayoutCompat linearLayoutCompat, LinearLayoutCompat linearLayoutCompat2, FrameLayout frameLayout3, ConstraintLayout constraintLayout, TextView textView2, FrameLayout frameLayout4, ImageView imageView2, SmartRefreshLayout smartRefreshLayout, BiTeaSlidingTabLayout biTeaSlidingTabLayout, ImageView imageView3, ConstraintLayout constraintLayout2, TextView textView3, ImageView imageView4, BiTeaExpandableTextView biTeaExpandableTextView, TextView textView4, ViewPager viewPager) {
        this.rootView = frameLayout;
        this.appBar = appBarLayout;
        this.closeButton = imageView;
        this.coordinatorLayout = coordinatorLayout;
        this.creatorAvatar = avatarView;
        this.creatorDot = view;
        this.creatorName = textView;
        this.followTopicButton = biTeaTextButton;
        this.header = frameLayout2;
        this.memberPanel = linearLayoutCompat;
        this.memberPostWrap = linearLayoutCompat2;
        this.navLayout = frameLayout3;
        this.navTop = constraintLayout;
        this.postCount = textView2;
        this.publishIcon = frameLayout4;
        this.publishImageView = imageView2;
        this.refreshLayout = smartRefreshLayout;
        this.tabLayout = biTeaSlidingTabLayout;
        this.topBarIcon = imageView3;
        this.topicBigBox = constraintLayout2;
        this.topicBigName = textView3;
        this.topicCover = imageView4;
        this.topicDesc = biTeaExpandableTextView;
        this.topicSmallName = textView4;
        this.viewPager = viewPager;
    }

    /**
     * Finds each required child in turn, keeping the id being looked for in id; the first one
     * missing stops the chain.
     */
    public static TopicDetailBinding bind(View view) {
        // Worked case: if appbar and close are found but coordinatorLayout is not, id holds
        // R.id.coordinatorLayout when control falls through to the throw, so the message names
        // that id even if later views are missing too.
        int id = R.id.appbar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewLookup.findChildViewById(view, R.id.appbar);
        if (appBarLayout != null) {
            id = R.id.close;
            ImageView imageView = (ImageView) ViewLookup.findChildViewById(view, R.id.close);
            if (imageView != null) {
                id = R.id.coordinatorLayout;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewLookup.findChildViewById(view, R.id.coordinatorLayout);
                if (coordinatorLayout != null) {
                    id = R.id.creatorAvatar;
                    AvatarView avatarView = (AvatarView) ViewLookup.findChildViewById(view, R.id.creatorAvatar);
                    if (avatarView != null) {
                        id = R.id.creatorDot;
                        // Kept uncast to match creatorDot's View type.
                        View creatorDotView = ViewLookup.findChildViewById(view, R.id.creatorDot);
                        if (creatorDotView != null) {
                            id = R.id.creatorName;
                            TextView textView = (TextView) ViewLookup.findChildViewById(view, R.id.creatorName);
                            if (textView != null) {
                                id = R.id.followTopicBig;
                                // The id followTopicBig feeds the followTopicButton field.
                                BiTeaTextButton biTeaTextButton = (BiTeaTextButton) ViewLookup.findChildViewById(view, R.id.followTopicBig);
                                if (biTeaTextButton != null) {
                                    id = R.id.header;
                                    // Local variables are numbered by type, not by field:
                                    // frameLayout is header, frameLayout2 is navLayout and
                                    // frameLayout3 is publishIcon.
                                    FrameLayout frameLayout = (FrameLayout) ViewLookup.findChildViewById(view, R.id.header);
                                    if (frameLayout != null) {
                                        id = R.id.memberPanel;
                                        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewLookup.findChildViewById(view, R.id.memberPanel);
                                        if (linearLayoutCompat != null) {
                                            id = R.id.member_post_wrap;
                                            // Snake-case id; this result fills memberPostWrap.
                                            LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) ViewLookup.findChildViewById(view, R.id.member_post_wrap);
                                            if (linearLayoutCompat2 != null) {
                                                id = R.id.navLayout;
                                                FrameLayout frameLayout2 = (FrameLayout) ViewLookup.findChildViewById(view, R.id.navLayout);
                                                if (frameLayout2 != null) {
                                                    id = R.id.navTop;
                                                    // constraintLayout is navTop here and
                                                    // constraintLayout2 below is topicBigBox.
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewLookup.findChildViewById(view, R.id.navTop);
                                                    if (constraintLayout != null) {
                                                        id = R.id.postCount;
                                                        TextView textView2 = (TextView) ViewLookup.findChildViewById(view, R.id.postCount);
                                                        if (textView2 != null) {
                                                            id = R.id.publishIcon;
                                                            FrameLayout frameLayout3 = (FrameLayout) ViewLookup.findChildViewById(view, R.id.publishIcon);
                                                            if (frameLayout3 != null) {
                                                                id = R.id.publishImageView;
                                                                // imageView2, imageView3 and imageView4 fill
                                                                // publishImageView, topBarIcon and topicCover; the
                                                                // first imageView is closeButton.
                                                                ImageView imageView2 = (ImageView) ViewLookup.findChildViewById(view, R.id.publishImageView);
                                                                if (imageView2 != null) {
                                                                    id = R.id.refreshLayout;
                                                                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewLookup.findChildViewById(view, R.id.refreshLayout);
                                                                    if (smartRefreshLayout != null) {
                                                                        id = R.id.tabLayout;
                                                                        // tabLayout and viewPager are only found here; bind
                                                                        // does not connect them or set up refreshLayout, so
                                                                        // that wiring is left to the caller.
                                                                        BiTeaSlidingTabLayout biTeaSlidingTabLayout = (BiTeaSlidingTabLayout) ViewLookup.findChildViewById(view, R.id.tabLayout);
                                                                        if (biTeaSlidingTabLayout != null) {
                                                                            id = R.id.topBarIcon;
                                                                            ImageView imageView3 = (ImageView) ViewLookup.findChildViewById(view, R.id.topBarIcon);
                                                                            if (imageView3 != null) {
                                                                                id = R.id.topicBigBox;
                                                                                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewLookup.findChildViewById(view, R.id.topicBigBox);
                                                                                if (constraintLayout2 != null) {
                                                                                    id = R.id.topicBigName;
                                                                                    // textView is creatorName, textView2 postCount,
                                                                                    // textView3 topicBigName and textView4
                                                                                    // topicSmallName.
                                                                                    TextView textView3 = (TextView) ViewLookup.findChildViewById(view, R.id.topicBigName);
                                                                                    if (textView3 != null) {
                                                                                        id = R.id.topicCover;
                                                                                        ImageView imageView4 = (ImageView) ViewLookup.findChildViewById(view, R.id.topicCover);
                                                                                        if (imageView4 != null) {
                                                                                            id = R.id.topicDesc;
                                                                                            BiTeaExpandableTextView biTeaExpandableTextView = (BiTeaExpandableTextView) ViewLookup.findChildViewById(view, R.id.topicDesc);
                                                                                            if (biTeaExpandableTextView != null) {
                                                                                                id = R.id.topicSmallName;
                                                                                                TextView textView4 = (TextView) ViewLookup.findChildViewById(view, R.id.topicSmallName);
                                                                                                if (textView4 != null) {
                                                                                                    id = R.id.viewPager;
                                                                                                    // Last lookup; another required view needs its own
                                                                                                    // id assignment, lookup and nested null check here
                                                                                                    // and a constructor parameter at the matching
                                                                                                    // position.
                                                                                                    ViewPager viewPager = (ViewPager) ViewLookup.findChildViewById(view, R.id.viewPager);
                                                                                                    if (viewPager != null) {
                                                                                                        // The root itself must be a FrameLayout or this cast
                                                                                                        // throws ClassCastException; arguments follow the
                                                                                                        // constructor's order, not the variable numbering.
                                                                                                        return new TopicDetailBinding((FrameLayout) view, appBarLayout, imageView, coordinatorLayout, avatarView, creatorDotView, textView, biTeaTextButton, frameLayout, linearLayoutCompat, linearLayoutCompat2, frameLayout2, constraintLayout, textView2, frameLayout3, imageView2, smartRefreshLayout, biTeaSlidingTabLayout, imageView3, constraintLayout2, textView3, imageView4, biTeaExpandableTextView, textView4, viewPager);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null, so id holds the id of the missing view.
        String resourceName = view.getResources().getResourceName(id);
        // getResourceName gives the package:type/entry form, so a missing topicDesc ends the
        // message with package:id/topicDesc.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into layout params and nothing
     * is attached.
     */
    public static TopicDetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching and adds the view by hand only when attachToParent is true; viewGroup must not
     * be null in that case.
     */
    public static TopicDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attachToRoot false lets the inflater apply the root's layout_
        // attributes from that parent without adding the view; adding happens below only on
        // request.
        View root = layoutInflater.inflate(R.layout.activity_topic_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after any addView, so if it throws, the inflated view is already in viewGroup.
        return bind(root);
    }

    /**
     * Returns the same FrameLayout that bind received, the view to attach or show.
     */
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
