/*
 * Holds typed references to the views of the activity_youth_setting layout, so callers do not have
 * to look them up again. inflate builds the layout from a LayoutInflater and passes the root to
 * bind. bind finds each required child by id and either returns a binding or throws, naming the
 * first id it did not find. getRoot returns the FrameLayout that must be the layout's root,
 * because bind casts the root to that type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavio.mojito.R;

public final class ActivityYouthSettingBinding {

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView desc1;

    @NonNull
    public final TextView desc2;

    @NonNull
    public final TextView desc3;

    @NonNull
    public final ImageView imgUmbrella;

    @NonNull
    public final TextView openOrCloseYouthMode;

    @NonNull
    public final TextView title;

    @NonNull
    public final FrameLayout rootView;

    public ActivityYouthSettingBinding(@NonNull FrameLayout rootView, @NonNull ImageView back, @NonNull TextView desc1, @NonNull TextView desc2, @NonNull TextView desc3, @NonNull ImageView imgUmbrella, @NonNull TextView openOrCloseYouthMode, @NonNull TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.desc3 = desc3;
        this.imgUmbrella = imgUmbrella;
        this.openOrCloseYouthMode = openOrCloseYouthMode;
        this.title = title;
    }

    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the XML layout_* attributes of the root are not resolved against
     * any container.
     */
    @NonNull
    public static ActivityYouthSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYouthSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, then adds the view by hand, so the value
        // returned is the inflated root and not the parent; when attachToParent is true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.activity_youth_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYouthSettingBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order, and id is updated before each one, so on failure it holds
        // the first missing view; for example, if back exists but desc1 does not, the message
        // names desc1.
        int id = R.id.back;
        ImageView back = (ImageView) ViewLookup.findChildViewById(rootView, R.id.back);
        if (back != null) {
            id = R.id.desc1;
            TextView desc1 = (TextView) ViewLookup.findChildViewById(rootView, R.id.desc1);
            if (desc1 != null) {
                id = R.id.desc2;
                TextView desc2 = (TextView) ViewLookup.findChildViewById(rootView, R.id.desc2);
                if (desc2 != null) {
                    id = R.id.desc3;
                    TextView desc3 = (TextView) ViewLookup.findChildViewById(rootView, R.id.desc3);
                    if (desc3 != null) {
                        id = R.id.img_umbrella;
                        ImageView imgUmbrella = (ImageView) ViewLookup.findChildViewById(rootView, R.id.img_umbrella);
                        if (imgUmbrella != null) {
                            id = R.id.openOrCloseYouthMode;
                            TextView openOrCloseYouthMode = (TextView) ViewLookup.findChildViewById(rootView, R.id.openOrCloseYouthMode);
                            if (openOrCloseYouthMode != null) {
                                // This id comes from com.mobile.auth's R class rather than the
                                // app's R, so the layout must contain a view with that id.
                                id = com.mobile.auth.R.id.title;
                                TextView title = (TextView) ViewLookup.findChildViewById(rootView, com.mobile.auth.R.id.title);
                                if (title != null) {
                                    return new ActivityYouthSettingBinding((FrameLayout) rootView, back, desc1, desc2, desc3, imgUmbrella, openOrCloseYouthMode, title);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the int id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
