/*
 * Binds the three child views of a navigation bar: inflate adds the layout to a required parent
 * and then binds against that parent, while bind looks each view up by id and throws if any is
 * absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.mojito.R;

public final class NavigationBarBinding {

    public NavigationBarBinding(View root, ImageView navigationBack, ImageView navigationMore, TextView navigationTitle) {
        this.rootView = root;
        this.navigationBack = navigationBack;
        this.navigationMore = navigationMore;
        this.navigationTitle = navigationTitle;
    }

    public static NavigationBarBinding bind(View rootView) {
        // id is updated before each lookup, so when a check fails it names the view that was
        // missing: if navigationMore is absent, id is R.id.navigationMore when the nested checks
        // fall through.
        int id = R.id.navigationBack;
        ImageView navigationBack = (ImageView) ViewLookup.findChildViewById(rootView, R.id.navigationBack);
        if (navigationBack != null) {
            id = R.id.navigationMore;
            ImageView navigationMore = (ImageView) ViewLookup.findChildViewById(rootView, R.id.navigationMore);
            if (navigationMore != null) {
                id = R.id.navigationTitle;
                TextView navigationTitle = (TextView) ViewLookup.findChildViewById(rootView, R.id.navigationTitle);
                if (navigationTitle != null) {
                    return new NavigationBarBinding(rootView, navigationBack, navigationMore, navigationTitle);
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static NavigationBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflating with a non-null parent attaches the layout to it, so bind searches the parent,
        // which becomes rootView.
        inflater.inflate(R.layout.view_frodo_navigation, parent);
        return bind(parent);
    }

    public final ImageView navigationBack;
    public final ImageView navigationMore;
    public final TextView navigationTitle;

    public final View rootView;
}
