/*
 * Gives typed access to the views of activity_push_setting: inflate builds the tree and hands its
 * root to bind, which fetches three required children by id and stores them with the
 * LinearLayoutCompat root; a child not found ends binding with a NullPointerException carrying
 * that id's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.NavigatorView;

public final class PushSettingBinding {

    public final TextView descView;

    /**
     * Filled from R.id.frodoNavigation.
     */
    public final NavigatorView navigatorView;

    public final LinearLayoutCompat rootView;
    /**
     * Filled from R.id.test9Png.
     */
    public final TextView test9PngView;

    public PushSettingBinding(LinearLayoutCompat linearLayoutCompat, TextView textView, NavigatorView navigatorView, TextView textView2) {
        this.rootView = linearLayoutCompat;
        this.descView = textView;
        this.navigatorView = navigatorView;
        this.test9PngView = textView2;
    }

    /**
     * The id is kept current, so the exception names the first required child that was not
     * found.
     */
    public static PushSettingBinding bind(View view) {
        int id = R.id.desc;
        TextView textView = (TextView) ViewLookup.findChildViewById(view, R.id.desc);
        if (textView != null) {
            id = R.id.frodoNavigation;
            NavigatorView navigatorView = (NavigatorView) ViewLookup.findChildViewById(view, R.id.frodoNavigation);
            if (navigatorView != null) {
                id = R.id.test9Png;
                TextView textView2 = (TextView) ViewLookup.findChildViewById(view, R.id.test9Png);
                if (textView2 != null) {
                    // The root itself must be a LinearLayoutCompat or this cast throws
                    // ClassCastException.
                    return new PushSettingBinding((LinearLayoutCompat) view, textView, navigatorView, textView2);
                }
            }
        }
        // Reached only after a null lookup; e.g. desc found but frodoNavigation absent reports
        // frodoNavigation's name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static PushSettingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching and adds the view by hand only when attachToParent is true; viewGroup must not
     * be null in that case.
     */
    public static PushSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attachToRoot false lets the inflater apply the root's layout_
        // attributes without adding it.
        View root = layoutInflater.inflate(R.layout.activity_push_setting, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after the addView, so a view added above stays in viewGroup even if bind
        // throws.
        return bind(root);
    }

    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
