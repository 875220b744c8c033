/*
 * Binds the six child views of a review item whose root is a RelativeLayout. bind looks each view
 * up in a fixed order and constructs the binding only when all are found; the first absent one
 * ends binding with a NullPointerException naming its resource.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlavio.mojito.R;

public final class ReviewItemBinding {

    public ReviewItemBinding(RelativeLayout root, ImageView avatar, TextView createTime, View dividerLine, com.live.voicebar.widget.grid.GridImageView gridImages, TextView nickName, TextView reviewContent) {
        this.rootView = root;
        this.avatar = avatar;
        this.createTime = createTime;
        this.dividerLine = dividerLine;
        this.gridImages = gridImages;
        this.nickName = nickName;
        this.reviewContent = reviewContent;
    }

    public static ReviewItemBinding bind(View rootView) {
        // id is advanced before each lookup, so a failed check still names the missing view: with
        // avatar and create_time found but divider_line absent, the message carries divider_line's
        // resource name.
        int id = R.id.avatar;
        ImageView avatar = (ImageView) ViewLookup.findChildViewById(rootView, R.id.avatar);
        if (avatar != null) {
            id = R.id.create_time;
            TextView createTime = (TextView) ViewLookup.findChildViewById(rootView, R.id.create_time);
            if (createTime != null) {
                id = R.id.divider_line;
                // The divider is kept as a plain View, so any view type is accepted for it without
                // a cast.
                View dividerLine = ViewLookup.findChildViewById(rootView, R.id.divider_line);
                if (dividerLine != null) {
                    id = R.id.grid_images;
                    com.live.voicebar.widget.grid.GridImageView gridImages = (com.live.voicebar.widget.grid.GridImageView) ViewLookup.findChildViewById(rootView, R.id.grid_images);
                    if (gridImages != null) {
                        id = R.id.nick_name;
                        TextView nickName = (TextView) ViewLookup.findChildViewById(rootView, R.id.nick_name);
                        if (nickName != null) {
                            id = R.id.review_content;
                            TextView reviewContent = (TextView) ViewLookup.findChildViewById(rootView, R.id.review_content);
                            if (reviewContent != null) {
                                // The root itself is cast here, so rootView must be a
                                // RelativeLayout or this throws ClassCastException even after
                                // every child was found.
                                return new ReviewItemBinding((RelativeLayout) rootView, avatar, createTime, dividerLine, gridImages, nickName, reviewContent);
                            }
                        }
                    }
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final ImageView avatar;
    public final TextView createTime;
    public final View dividerLine;
    public final com.live.voicebar.widget.grid.GridImageView gridImages;
    public final TextView nickName;
    public final TextView reviewContent;

    public final RelativeLayout rootView;
}
