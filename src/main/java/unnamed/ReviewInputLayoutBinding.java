/*
 * Binds the review input layout under a ConstraintLayout root: a nested edit layout, a background
 * view, a gallery RecyclerView and a top mask. The inflate methods create the layout and pass its
 * root to bind. bind finds each child by ID in a fixed order and throws, naming the first one
 * missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavio.mojito.R;

public final class ReviewInputLayoutBinding {
    public final EditLayoutBinding editLayout;
    public final View inputBackground;
    public final RecyclerView reviewGalleryList;
    public final ConstraintLayout rootView;
    public final View topMask;

    public ReviewInputLayoutBinding(ConstraintLayout rootView2, EditLayoutBinding editLayout2, View inputBackground2, RecyclerView reviewGalleryList2, View topMask2) {
        this.rootView = rootView2;
        this.editLayout = editLayout2;
        this.inputBackground = inputBackground2;
        this.reviewGalleryList = reviewGalleryList2;
        this.topMask = topMask2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ReviewInputLayoutBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    public static ReviewInputLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout parameters without adding
        // the view. The view is added below only when requested, and a null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.view_bitea_review_input_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReviewInputLayoutBinding bind(View rootView2) {
        // id tracks the lookup in progress, so the exception reports the resource name of the
        // first missing view.
        int id = R.id.editLayout;
        View editLayout2 = ViewLookup.findChildViewById(rootView2, R.id.editLayout);
        if (editLayout2 != null) {
            // The editLayout child is bound through its own EditLayoutBinding, which checks that
            // layout's children in turn.
            EditLayoutBinding bind = EditLayoutBinding.bind(editLayout2);
            id = R.id.inputBackground;
            View inputBackground2 = ViewLookup.findChildViewById(rootView2, R.id.inputBackground);
            if (inputBackground2 != null) {
                id = R.id.reviewGalleryList;
                RecyclerView reviewGalleryList2 = (RecyclerView) ViewLookup.findChildViewById(rootView2, R.id.reviewGalleryList);
                if (reviewGalleryList2 != null) {
                    id = R.id.topMask;
                    View topMask2 = ViewLookup.findChildViewById(rootView2, R.id.topMask);
                    if (topMask2 != null) {
                        // The root is cast to ConstraintLayout, so a root of another type throws
                        // ClassCastException instead of the message below.
                        return new ReviewInputLayoutBinding((ConstraintLayout) rootView2, bind, inputBackground2, reviewGalleryList2, topMask2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
