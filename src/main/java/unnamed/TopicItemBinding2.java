/*
 * Binds the eight child views of a topic list item to typed fields, with a ConstraintLayout root.
 * bind checks each view in turn and builds the binding only when all eight are present; the first
 * absent one ends binding with a NullPointerException carrying its resource name, and getRoot
 * returns the cast root.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavio.mojito.R;

public final class TopicItemBinding2 {

    public TopicItemBinding2(ConstraintLayout root, LinearLayout despLayout, TextView followerCount, RelativeLayout nameLayout, ImageView topicIcon, TextView topicName, TextView changeText, ImageView verifiedIcon, TextView whaleCount) {
        this.rootView = root;
        this.despLayout = despLayout;
        this.followerCount = followerCount;
        this.nameLayout = nameLayout;
        this.topicIcon = topicIcon;
        this.topicName = topicName;
        this.changeText = changeText;
        this.verifiedIcon = verifiedIcon;
        this.whaleCount = whaleCount;
    }

    public static TopicItemBinding2 bind(View rootView) {
        // id tracks the view being checked, so a failure reports the right one: if despLayout
        // through topicName are found but tv_change is not, id is R.id.tv_change and that name
        // goes into the message.
        int id = R.id.despLayout;
        LinearLayout despLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, R.id.despLayout);
        if (despLayout != null) {
            id = R.id.followerCount;
            TextView followerCount = (TextView) ViewLookup.findChildViewById(rootView, R.id.followerCount);
            if (followerCount != null) {
                id = R.id.nameLayout;
                RelativeLayout nameLayout = (RelativeLayout) ViewLookup.findChildViewById(rootView, R.id.nameLayout);
                if (nameLayout != null) {
                    id = R.id.topicIcon;
                    ImageView topicIcon = (ImageView) ViewLookup.findChildViewById(rootView, R.id.topicIcon);
                    if (topicIcon != null) {
                        id = R.id.topicName;
                        TextView topicName = (TextView) ViewLookup.findChildViewById(rootView, R.id.topicName);
                        if (topicName != null) {
                            id = R.id.tv_change;
                            // The tv_change view is stored as changeText, so code reading the
                            // binding uses that field name, not the id name.
                            TextView changeText = (TextView) ViewLookup.findChildViewById(rootView, R.id.tv_change);
                            if (changeText != null) {
                                id = R.id.verifiedIcon;
                                ImageView verifiedIcon = (ImageView) ViewLookup.findChildViewById(rootView, R.id.verifiedIcon);
                                if (verifiedIcon != null) {
                                    id = R.id.whaleCount;
                                    TextView whaleCount = (TextView) ViewLookup.findChildViewById(rootView, R.id.whaleCount);
                                    if (whaleCount != null) {
                                        // The cast of rootView to ConstraintLayout comes only
                                        // after all children are found, so a wrong root type
                                        // surfaces as ClassCastException rather than the
                                        // missing-view error.
                                        return new TopicItemBinding2((ConstraintLayout) rootView, despLayout, followerCount, nameLayout, topicIcon, topicName, changeText, verifiedIcon, whaleCount);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName yields the full package:type/entry form of the id, which is what follows
        // the fixed message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same root held in rootView, typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public final LinearLayout despLayout;
    public final TextView followerCount;
    public final RelativeLayout nameLayout;
    public final ImageView topicIcon;
    public final TextView topicName;
    public final TextView changeText;
    public final ImageView verifiedIcon;
    public final TextView whaleCount;

    public final ConstraintLayout rootView;
}
