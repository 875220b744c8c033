/*
 * Binds the countdown refresh layout's icon and two text views into one object. inflate attaches
 * the layout to a required parent and then binds that parent. bind looks up each child by ID and
 * fails with the resource name of the first view it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.mojito.R;

public final class CountDownTimerRefreshBinding {
    public final ImageView refreshIcon;
    public final TextView refreshSecond;
    public final TextView refreshText;
    public final View rootView;

    public CountDownTimerRefreshBinding(View rootView2, ImageView refreshIcon2, TextView refreshSecond2, TextView refreshText2) {
        this.rootView = rootView2;
        this.refreshIcon = refreshIcon2;
        this.refreshSecond = refreshSecond2;
        this.refreshText = refreshText2;
    }

    public View getRoot() {
        return this.rootView;
    }

    /**
     * The two-argument LayoutInflater.inflate attaches the inflated layout to parent, which is why
     * the parent itself, not the returned view, goes to bind and becomes rootView; a null parent
     * throws before anything is inflated.
     */
    public static CountDownTimerRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            inflater.inflate(R.layout.view_count_down_timer_refresh, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    public static CountDownTimerRefreshBinding bind(View rootView2) {
        // id always holds the ID of the lookup in progress, so the exception below names the first
        // view that was not found; views after a miss are never searched.
        int id = R.id.refreshIcon;
        ImageView refreshIcon2 = (ImageView) ViewLookup.findChildViewById(rootView2, R.id.refreshIcon);
        if (refreshIcon2 != null) {
            id = R.id.refreshSecond;
            TextView refreshSecond2 = (TextView) ViewLookup.findChildViewById(rootView2, R.id.refreshSecond);
            if (refreshSecond2 != null) {
                id = R.id.refreshText;
                TextView refreshText2 = (TextView) ViewLookup.findChildViewById(rootView2, R.id.refreshText);
                if (refreshText2 != null) {
                    return new CountDownTimerRefreshBinding(rootView2, refreshIcon2, refreshSecond2, refreshText2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
