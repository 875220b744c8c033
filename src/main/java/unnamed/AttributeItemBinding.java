/*
 * Typed holder for a row layout with a ConstraintLayout root and four required children. bind
 * looks them up one at a time with ViewLookup.findChildView, in the order attribute, divideLine,
 * key, value. It stops at the first lookup that returns null and builds the binding only when all
 * four are found.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavio.mojito.R;

public final class AttributeItemBinding {
    public final ConstraintLayout rootView;
    public final TextView attributeView;
    public final View divideLine;
    public final TextView keyView;
    public final TextView valueView;

    public AttributeItemBinding(ConstraintLayout rootView, TextView attributeView, View divideLine, TextView keyView, TextView valueView) {
        this.rootView = rootView;
        this.attributeView = attributeView;
        this.divideLine = divideLine;
        this.keyView = keyView;
        this.valueView = valueView;
    }

    public static AttributeItemBinding bind(View rootView) {
        // id is updated before each lookup so the exception names the view that failed; if key is
        // absent, id holds R.id.key when control reaches the throw.
        int id = R.id.attribute;
        TextView attribute = (TextView) ViewLookup.findChildView(rootView, R.id.attribute);
        if (attribute != null) {
            id = R.id.divideLine;
            View divider = ViewLookup.findChildView(rootView, R.id.divideLine);
            if (divider != null) {
                id = R.id.key;
                TextView key = (TextView) ViewLookup.findChildView(rootView, R.id.key);
                if (key != null) {
                    id = R.id.value;
                    TextView value = (TextView) ViewLookup.findChildView(rootView, R.id.value);
                    if (value != null) {
                        // The root cast throws ClassCastException when the root is not a
                        // ConstraintLayout, even after all four children are found.
                        return new AttributeItemBinding((ConstraintLayout) rootView, attribute, divider, key, value);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
