/*
 * Binds the views of the request-cancellation layout into final fields. inflate builds the layout
 * without attaching it, adds it to the parent only on request, then hands it to bind. bind finds
 * each required child by id in a fixed order, stops at the first one absent, and names that
 * resource in a NullPointerException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.BiTeaTextButton;

public final class ActivityRequestCancellationBinding {
    public final ConstraintLayout rootView;
    public final ImageView backIcon;
    public final BiTeaTextButton cancellation;
    public final TextView desc1;
    public final TextView desc2;
    public final Guideline guideline;
    public final Guideline guideline2;
    public final FrameLayout navigationBar;
    public final TextView title;

    public ActivityRequestCancellationBinding(ConstraintLayout rootView, ImageView backIcon, BiTeaTextButton cancellation, TextView desc1, TextView desc2, Guideline guideline, Guideline guideline2, FrameLayout navigationBar, TextView title) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.cancellation = cancellation;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.navigationBar = navigationBar;
        this.title = title;
    }

    /**
     * Returns the inflated root, the same view that was passed to bind.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityRequestCancellationBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching, so the returned root stands alone.
        return inflate(inflater, null, false);
    }

    public static ActivityRequestCancellationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, inflate returns the layout root rather than the parent, so
        // bind receives the root view; the root is added by hand afterwards when asked.
        View root = inflater.inflate(R.layout.activity_request_cancellation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRequestCancellationBinding bind(View rootView) {
        // id always holds the id last looked up, so when a lookup returns null and control falls
        // out of the nested ifs, it names that missing view.
        int id;
        id = R.id.backIcon;
        ImageView backIcon = (ImageView) ViewLookup.findChildView(rootView, id);
        if (backIcon != null) {
            id = R.id.cancellation;
            BiTeaTextButton cancellation = (BiTeaTextButton) ViewLookup.findChildView(rootView, id);
            if (cancellation != null) {
                id = R.id.desc1;
                TextView desc1 = (TextView) ViewLookup.findChildView(rootView, id);
                if (desc1 != null) {
                    id = R.id.desc2;
                    TextView desc2 = (TextView) ViewLookup.findChildView(rootView, id);
                    if (desc2 != null) {
                        id = R.id.guideline;
                        Guideline guideline = (Guideline) ViewLookup.findChildView(rootView, id);
                        if (guideline != null) {
                            id = R.id.guideline2;
                            Guideline guideline2 = (Guideline) ViewLookup.findChildView(rootView, id);
                            if (guideline2 != null) {
                                id = R.id.navigationBar;
                                FrameLayout navigationBar = (FrameLayout) ViewLookup.findChildView(rootView, id);
                                if (navigationBar != null) {
                                    // This id comes from com.mobile.auth.R, not the app's own R
                                    // class used for the other views.
                                    id = com.mobile.auth.R.id.title;
                                    TextView title = (TextView) ViewLookup.findChildView(rootView, id);
                                    if (title != null) {
                                        // Reached only when all eight children were found;
                                        // rootView is cast to ConstraintLayout, so any other root
                                        // type throws ClassCastException.
                                        return new ActivityRequestCancellationBinding((ConstraintLayout) rootView, backIcon, cancellation, desc1, desc2, guideline, guideline2, navigationBar, title);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the qualified name in package:type/entry form, which is appended
        // to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
