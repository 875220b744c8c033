/*
 * Wraps the views of one inflated emotion_tab_header layout. inflate() creates the view tree and
 * hands its root to bind(), which looks up six required children by id and stores them with the
 * root in final fields. Callers then reach the follow and new panels and their select and unselect
 * views through those fields without searching again. bind() either returns a binding whose fields
 * are all non-null or throws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlavio.mojito.R;

/**
 * Binding for R.layout.emotion_tab_header
 */
public final class EmotionTabHeaderBinding
{
    public final LinearLayout root;

    public final RelativeLayout followPanel;

    public final View followSelect;

    public final TextView followUnSelect;

    public final RelativeLayout newPanel;

    public final View newSelect;

    public final TextView newUnSelect;

    public EmotionTabHeaderBinding(LinearLayout root,
                                   RelativeLayout followPanel,
                                   View followSelect,
                                   TextView followUnSelect,
                                   RelativeLayout newPanel,
                                   View newSelect,
                                   TextView newUnSelect)
    {
        this.root = root;
        this.followPanel = followPanel;
        this.followSelect = followSelect;
        this.followUnSelect = followUnSelect;
        this.newPanel = newPanel;
        this.newSelect = newSelect;
        this.newUnSelect = newUnSelect;
    }

    public static EmotionTabHeaderBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // and bind() needs that root; the view is then added by hand only when asked. Passing
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.emotion_tab_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EmotionTabHeaderBinding bind(View rootView) {
        int id;
        // Each id is stored before its lookup, so when a lookup yields null and the block is left,
        // id holds the first missing child and later lookups are skipped. For example, if
        // followPanel and followSelect are found but followUnSelect is not, id is
        // R.id.followUnSelect.
        missingId: {
            id = R.id.followPanel;
            RelativeLayout followPanel = (RelativeLayout) ViewLookup.findView(rootView, id);
            if (followPanel == null) {
                break missingId;
            }

            id = R.id.followSelect;
            View followSelect = ViewLookup.findView(rootView, id);
            if (followSelect == null) {
                break missingId;
            }

            id = R.id.followUnSelect;
            TextView followUnSelect = (TextView) ViewLookup.findView(rootView, id);
            if (followUnSelect == null) {
                break missingId;
            }

            id = R.id.newPanel;
            RelativeLayout newPanel = (RelativeLayout) ViewLookup.findView(rootView, id);
            if (newPanel == null) {
                break missingId;
            }

            id = R.id.newSelect;
            View newSelect = ViewLookup.findView(rootView, id);
            if (newSelect == null) {
                break missingId;
            }

            id = R.id.newUnSelect;
            TextView newUnSelect = (TextView) ViewLookup.findView(rootView, id);
            if (newUnSelect == null) {
                break missingId;
            }

            // The root is cast to LinearLayout and four children to RelativeLayout or TextView. A
            // view of another class makes a cast throw ClassCastException instead of the
            // missing-id error below.
            return new EmotionTabHeaderBinding((LinearLayout) rootView, followPanel, followSelect,
                    followUnSelect, newPanel, newSelect, newUnSelect);
        }
        // Turns the numeric id into its resource name, so the NullPointerException message says
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
