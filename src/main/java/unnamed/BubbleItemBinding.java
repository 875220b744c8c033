/*
 * Binds a bubble item layout. bind fetches eight required children from a root that must itself be
 * a ConstraintLayout, and the constructor stores them with the root as public fields. Lookups run
 * in a fixed order and stop at the first miss, so the thrown NullPointerException names the first
 * absent view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.image.AvatarView;

public final class BubbleItemBinding {
    public final ConstraintLayout root;

    public final ImageView arrow;

    public final AvatarView avatar;

    public final ConstraintLayout bubbleContainer;

    public final FrameLayout contentContainer;

    public final View divideLine;

    public final ImageFilterView image;

    public final TextView tvContent;

    public final TextView tvTitle;

    public BubbleItemBinding(ConstraintLayout root, ImageView arrow, AvatarView avatar,
            ConstraintLayout bubbleContainer, FrameLayout contentContainer, View divideLine,
            ImageFilterView image, TextView tvContent, TextView tvTitle) {
        this.root = root;
        this.arrow = arrow;
        this.avatar = avatar;
        this.bubbleContainer = bubbleContainer;
        this.contentContainer = contentContainer;
        this.divideLine = divideLine;
        this.image = image;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    public static BubbleItemBinding bind(View view) {
        // Before each lookup, id is set to the view about to be fetched, so a null result falls
        // through the nesting to the throw with id still naming that view. For example, if arrow
        // and avatar are found but bubbleContainer is not, the message carries bubbleContainer's
        // resource name.
        int id = R.id.arrow;
        ImageView findViewById = (ImageView) ViewLookup.findChildViewById(view, R.id.arrow);
        if (findViewById != null) {
            id = R.id.avatar;
            AvatarView findViewById2 = (AvatarView) ViewLookup.findChildViewById(view, R.id.avatar);
            if (findViewById2 != null) {
                id = R.id.bubbleContainer;
                ConstraintLayout findViewById3 = (ConstraintLayout) ViewLookup.findChildViewById(view, R.id.bubbleContainer);
                if (findViewById3 != null) {
                    id = R.id.contentContainer;
                    FrameLayout findViewById4 = (FrameLayout) ViewLookup.findChildViewById(view, R.id.contentContainer);
                    if (findViewById4 != null) {
                        id = R.id.divideLine;
                        View findViewById5 = ViewLookup.findChildViewById(view, R.id.divideLine);
                        if (findViewById5 != null) {
                            // This id is read from a separate R class, while every other lookup
                            // here uses the app's own R.
                            id = com.mobile.auth.R.id.image;
                            ImageFilterView findViewById6 = (ImageFilterView) ViewLookup.findChildViewById(view, com.mobile.auth.R.id.image);
                            if (findViewById6 != null) {
                                id = R.id.tvContent;
                                TextView findViewById7 = (TextView) ViewLookup.findChildViewById(view, R.id.tvContent);
                                if (findViewById7 != null) {
                                    id = R.id.tvTitle;
                                    TextView findViewById8 = (TextView) ViewLookup.findChildViewById(view, R.id.tvTitle);
                                    if (findViewById8 != null) {
                                        // The root is cast to ConstraintLayout only after all
                                        // eight children are found, so a root of another type
                                        // fails with ClassCastException rather than the
                                        // missing-view error.
                                        return new BubbleItemBinding((ConstraintLayout) view, findViewById, findViewById2, findViewById3, findViewById4, findViewById5, findViewById6, findViewById7, findViewById8);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
