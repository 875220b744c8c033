/*
 * Wraps a gift wall layout. bind finds two TextViews and three item views under a LinearLayout
 * root by id, and turns each item view into a GiftItemBinding. It stops at the first missing id
 * and throws a NullPointerException naming that resource; otherwise the constructor stores the six
 * references as final fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.mojito.R;

public final class GiftWallBinding {
    public final LinearLayout root;
    public final TextView tvGiftCardiacValue;
    public final TextView tvWallTitle;
    public final GiftItemBinding vGiftItem1;
    public final GiftItemBinding vGiftItem2;
    public final GiftItemBinding vGiftItem3;

    public GiftWallBinding(LinearLayout root, TextView tvGiftCardiacValue, TextView tvWallTitle,
            GiftItemBinding vGiftItem1, GiftItemBinding vGiftItem2, GiftItemBinding vGiftItem3) {
        this.root = root;
        this.tvGiftCardiacValue = tvGiftCardiacValue;
        this.tvWallTitle = tvWallTitle;
        this.vGiftItem1 = vGiftItem1;
        this.vGiftItem2 = vGiftItem2;
        this.vGiftItem3 = vGiftItem3;
    }

    /**
     * Each item is bound as soon as its view is found, so a failure inside GiftItemBinding.bind
     * for item 1 surfaces before items 2 and 3 are even looked up.
     */
    public static GiftWallBinding bind(View view) {
        int id;
        // Only the return exits this block normally, and every break leaves id set to the view
        // just found missing, for example R.id.vGiftItem2 when the title views and the first item
        // exist.
        missingId: {
            id = R.id.tvGiftCardiacValue;
            TextView tvGiftCardiacValue = (TextView) ViewLookup.findChildViewById(view, id);
            if (tvGiftCardiacValue == null) {
                break missingId;
            }
            id = R.id.tvWallTitle;
            TextView tvWallTitle = (TextView) ViewLookup.findChildViewById(view, id);
            if (tvWallTitle == null) {
                break missingId;
            }
            id = R.id.vGiftItem1;
            View vGiftItem1 = ViewLookup.findChildViewById(view, id);
            if (vGiftItem1 == null) {
                break missingId;
            }
            GiftItemBinding vGiftItem1Binding = GiftItemBinding.bind(vGiftItem1);
            id = R.id.vGiftItem2;
            View vGiftItem2 = ViewLookup.findChildViewById(view, id);
            if (vGiftItem2 == null) {
                break missingId;
            }
            GiftItemBinding vGiftItem2Binding = GiftItemBinding.bind(vGiftItem2);
            id = R.id.vGiftItem3;
            View vGiftItem3 = ViewLookup.findChildViewById(view, id);
            if (vGiftItem3 == null) {
                break missingId;
            }
            GiftItemBinding vGiftItem3Binding = GiftItemBinding.bind(vGiftItem3);
            // The root is cast to LinearLayout only after all lookups succeed, so a root of
            // another class throws ClassCastException here.
            return new GiftWallBinding((LinearLayout) view, tvGiftCardiacValue, tvWallTitle,
                    vGiftItem1Binding, vGiftItem2Binding, vGiftItem3Binding);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
