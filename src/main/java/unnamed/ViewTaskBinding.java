/*
 * View binding for a layout with bind and unbind sections, a native task area and a twitter task
 * area. bind looks up eight required child views under a root and keeps them in final fields,
 * failing fast on the first one that is missing. inflate adds the layout to a parent and then
 * binds against that parent. Callers read the views through the public fields; nothing here
 * changes them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.mojito.R;

public final class ViewTaskBinding {
    public final LinearLayout bindLayout;
    public final FrameLayout bindTwitterLayout;
    public final LinearLayout nativeTaskLayout;
    public final TextView nativeTaskTitle;
    public final View rootView;
    public final TextView twitterId;
    public final LinearLayout twitterTaskLayout;
    public final LinearLayout twitterTaskTitleLayout;
    public final LinearLayout unbindLayout;

    /**
     * Stores the root and the eight child views exactly as found; bind passes them in only after
     * all are non-null.
     */
    public ViewTaskBinding(View view, LinearLayout linearLayout, FrameLayout frameLayout, LinearLayout linearLayout2, TextView textView, TextView textView2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5) {
        this.rootView = view;
        this.bindLayout = linearLayout;
        this.bindTwitterLayout = frameLayout;
        this.nativeTaskLayout = linearLayout2;
        this.nativeTaskTitle = textView;
        this.twitterId = textView2;
        this.twitterTaskLayout = linearLayout3;
        this.twitterTaskTitleLayout = linearLayout4;
        this.unbindLayout = linearLayout5;
    }

    public static ViewTaskBinding bind(View view) {
        // missingId is advanced just before each lookup, so when the chain stops it holds the id
        // that was not found. If the nativeTaskLayout lookup returns null, the exception names
        // R.id.nativeTaskLayout even though the two earlier views were found.
        int missingId = R.id.bindLayout;
        LinearLayout linearLayout = (LinearLayout) ViewLookup.findChildViewById(view, R.id.bindLayout);
        if (linearLayout != null) {
            missingId = R.id.bindTwitterLayout;
            FrameLayout frameLayout = (FrameLayout) ViewLookup.findChildViewById(view, R.id.bindTwitterLayout);
            if (frameLayout != null) {
                missingId = R.id.nativeTaskLayout;
                LinearLayout linearLayout2 = (LinearLayout) ViewLookup.findChildViewById(view, R.id.nativeTaskLayout);
                if (linearLayout2 != null) {
                    missingId = R.id.nativeTaskTitle;
                    TextView textView = (TextView) ViewLookup.findChildViewById(view, R.id.nativeTaskTitle);
                    if (textView != null) {
                        missingId = R.id.twitterId;
                        TextView textView2 = (TextView) ViewLookup.findChildViewById(view, R.id.twitterId);
                        if (textView2 != null) {
                            missingId = R.id.twitterTaskLayout;
                            LinearLayout linearLayout3 = (LinearLayout) ViewLookup.findChildViewById(view, R.id.twitterTaskLayout);
                            if (linearLayout3 != null) {
                                missingId = R.id.twitterTaskTitleLayout;
                                LinearLayout linearLayout4 = (LinearLayout) ViewLookup.findChildViewById(view, R.id.twitterTaskTitleLayout);
                                if (linearLayout4 != null) {
                                    missingId = R.id.unbindLayout;
                                    LinearLayout linearLayout5 = (LinearLayout) ViewLookup.findChildViewById(view, R.id.unbindLayout);
                                    if (linearLayout5 != null) {
                                        return new ViewTaskBinding(view, linearLayout, frameLayout, linearLayout2, textView, textView2, linearLayout3, linearLayout4, linearLayout5);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the resource name of that id is added to
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * The parent is required; a null one throws a NullPointerException with the message "parent"
     * before any inflation. The layout is inflated and attached to the parent, and binding then
     * searches the parent, so rootView is the parent, not the layout's own root.
     */
    public static ViewTaskBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.view_goods_task, viewGroup);
        return bind(viewGroup);
    }
}
