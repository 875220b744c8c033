/*
 * Binds the topic item layout's eleven child views under a ConstraintLayout root. bind looks up
 * each child by ID in a fixed order and casts it to its expected widget type. It builds the
 * binding only if every child is found and otherwise throws, naming the first missing ID. The
 * class has only bind, so callers pass a view they have already inflated.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.TextLinearLayout;

public final class TopicItemBinding {
    public final TextView changeText;
    public final LinearLayout despLayout;
    public final TextView floorPrice;
    public final ImageView floorPriceIcon;
    /**
     * A custom TextLinearLayout rather than a platform widget, so the cast in bind requires the
     * view with this ID to be one.
     */
    public final TextLinearLayout nameLayout;
    public final ConstraintLayout rootView;
    public final ImageView sortIcon;
    public final TextView sortPrice;
    public final TextView sortType;
    public final ImageView topicIcon;
    public final TextView topicName;
    public final ImageView verifiedIcon;

    /**
     * Parameter order follows the lookup order in bind, with changeText after topicName. Several
     * parameters share a type, so passing views in another order would compile but store them in
     * the wrong fields.
     */
    public TopicItemBinding(ConstraintLayout rootView2, LinearLayout despLayout2, TextView floorPrice2, ImageView floorPriceIcon2, TextLinearLayout nameLayout2, ImageView sortIcon2, TextView sortPrice2, TextView sortType2, ImageView topicIcon2, TextView topicName2, TextView changeText2, ImageView verifiedIcon2) {
        this.rootView = rootView2;
        this.despLayout = despLayout2;
        this.floorPrice = floorPrice2;
        this.floorPriceIcon = floorPriceIcon2;
        this.nameLayout = nameLayout2;
        this.sortIcon = sortIcon2;
        this.sortPrice = sortPrice2;
        this.sortType = sortType2;
        this.topicIcon = topicIcon2;
        this.topicName = topicName2;
        this.changeText = changeText2;
        this.verifiedIcon = verifiedIcon2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TopicItemBinding bind(View rootView2) {
        // id is updated before each lookup, so on failure it holds the first missing view. For
        // example, if despLayout and floorPrice are found but floorPriceIcon is not, id is
        // R.id.floorPriceIcon, the exception names that resource, and later views are never looked
        // up.
        int id = R.id.despLayout;
        // A found view of the wrong type throws ClassCastException here rather than the
        // missing-view exception.
        LinearLayout despLayout2 = (LinearLayout) ViewLookup.findChildViewById(rootView2, R.id.despLayout);
        if (despLayout2 != null) {
            id = R.id.floorPrice;
            TextView floorPrice2 = (TextView) ViewLookup.findChildViewById(rootView2, R.id.floorPrice);
            if (floorPrice2 != null) {
                id = R.id.floorPriceIcon;
                ImageView floorPriceIcon2 = (ImageView) ViewLookup.findChildViewById(rootView2, R.id.floorPriceIcon);
                if (floorPriceIcon2 != null) {
                    id = R.id.nameLayout;
                    TextLinearLayout nameLayout2 = (TextLinearLayout) ViewLookup.findChildViewById(rootView2, R.id.nameLayout);
                    if (nameLayout2 != null) {
                        id = R.id.sortIcon;
                        ImageView sortIcon2 = (ImageView) ViewLookup.findChildViewById(rootView2, R.id.sortIcon);
                        if (sortIcon2 != null) {
                            id = R.id.sortPrice;
                            TextView sortPrice2 = (TextView) ViewLookup.findChildViewById(rootView2, R.id.sortPrice);
                            if (sortPrice2 != null) {
                                id = R.id.sortType;
                                TextView sortType2 = (TextView) ViewLookup.findChildViewById(rootView2, R.id.sortType);
                                if (sortType2 != null) {
                                    id = R.id.topicIcon;
                                    ImageView topicIcon2 = (ImageView) ViewLookup.findChildViewById(rootView2, R.id.topicIcon);
                                    if (topicIcon2 != null) {
                                        id = R.id.topicName;
                                        TextView topicName2 = (TextView) ViewLookup.findChildViewById(rootView2, R.id.topicName);
                                        if (topicName2 != null) {
                                            // This field's layout ID is tv_change, so a missing
                                            // changeText is reported under that name.
                                            id = R.id.tv_change;
                                            TextView changeText2 = (TextView) ViewLookup.findChildViewById(rootView2, R.id.tv_change);
                                            if (changeText2 != null) {
                                                id = R.id.verifiedIcon;
                                                ImageView verifiedIcon2 = (ImageView) ViewLookup.findChildViewById(rootView2, R.id.verifiedIcon);
                                                if (verifiedIcon2 != null) {
                                                    // The root itself is cast to ConstraintLayout, so a
                                                    // root of another type fails here.
                                                    return new TopicItemBinding((ConstraintLayout) rootView2, despLayout2, floorPrice2, floorPriceIcon2, nameLayout2, sortIcon2, sortPrice2, sortType2, topicIcon2, topicName2, changeText2, verifiedIcon2);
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
        // getResourceName turns the numeric ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
