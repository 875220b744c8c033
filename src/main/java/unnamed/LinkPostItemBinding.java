/*
 * Holds typed references to the views of a link-post list item, rooted in a ConstraintLayout. bind
 * looks up each required child by id in a fixed order. It builds the binding only when all eight
 * are found; otherwise it throws, naming the first id it could not find.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavio.mojito.R;
import com.live.voicebar.ui.feed.view.LinkPostOperateView;
import com.live.voicebar.ui.feed.view.PostTagView;

public final class LinkPostItemBinding {
    public final ConstraintLayout rootView;
    public final Barrier barrier;
    public final View divideLine;
    public final View divideLineDynamic;
    public final TextView postContent;
    public final ImageView postCover;
    public final LinkPostOperateView postOperateView;
    public final PostTagView postTag;
    public final TextView postTitle;

    /**
     * Stores the given references without checks; bind is the path that verifies each view is
     * present.
     */
    public LinkPostItemBinding(ConstraintLayout rootView, Barrier barrier, View divideLine, View divideLineDynamic, TextView postContent, ImageView postCover, LinkPostOperateView postOperateView, PostTagView postTag, TextView postTitle) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.divideLine = divideLine;
        this.divideLineDynamic = divideLineDynamic;
        this.postContent = postContent;
        this.postCover = postCover;
        this.postOperateView = postOperateView;
        this.postTag = postTag;
        this.postTitle = postTitle;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * id is reassigned before every lookup, so when a lookup returns null the exception at the end
     * names exactly that id. For example, if barrier and divide_line are found but
     * divide_line_dynamic is not, id still holds R.id.divide_line_dynamic. Each cast throws
     * ClassCastException if the view under that id has a different type, and rootView must itself
     * be a ConstraintLayout.
     */
    public static LinkPostItemBinding bind(View rootView) {
        int id = R.id.barrier;
        Barrier barrier = (Barrier) ViewLookup.findChildViewById(rootView, id);
        if (barrier != null) {
            id = R.id.divide_line;
            View divideLine = ViewLookup.findChildViewById(rootView, id);
            if (divideLine != null) {
                id = R.id.divide_line_dynamic;
                View divideLineDynamic = ViewLookup.findChildViewById(rootView, id);
                if (divideLineDynamic != null) {
                    id = R.id.post_content;
                    TextView postContent = (TextView) ViewLookup.findChildViewById(rootView, id);
                    if (postContent != null) {
                        id = R.id.post_cover;
                        ImageView postCover = (ImageView) ViewLookup.findChildViewById(rootView, id);
                        if (postCover != null) {
                            id = R.id.post_operate_view;
                            LinkPostOperateView postOperateView = (LinkPostOperateView) ViewLookup.findChildViewById(rootView, id);
                            if (postOperateView != null) {
                                id = R.id.postTag;
                                PostTagView postTag = (PostTagView) ViewLookup.findChildViewById(rootView, id);
                                if (postTag != null) {
                                    id = R.id.post_title;
                                    TextView postTitle = (TextView) ViewLookup.findChildViewById(rootView, id);
                                    if (postTitle != null) {
                                        return new LinkPostItemBinding((ConstraintLayout) rootView, barrier, divideLine, divideLineDynamic, postContent, postCover, postOperateView, postTag, postTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Throwing here instead of returning null means callers either get a binding with every
        // view set or an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
