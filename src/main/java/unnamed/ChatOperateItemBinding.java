/*
 * Holds typed references to the views of the chat_operate_item_view layout: a LinearLayout root
 * that also serves as the container, a divider line, an icon and a text label. inflate builds the
 * view tree and hands the root to bind, which looks up each child by ID and creates the holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.mojito.R;

public final class ChatOperateItemBinding {
    public final LinearLayout rootView;

    public final View divideLine;

    public final ImageView itemIcon;

    public final TextView itemText;

    public final LinearLayout container;

    public ChatOperateItemBinding(LinearLayout rootView, View divideLine,
            ImageView itemIcon, TextView itemText,
            LinearLayout container) {
        this.rootView = rootView;
        this.divideLine = divideLine;
        this.itemIcon = itemIcon;
        this.itemText = itemText;
        this.container = container;
    }

    public static ChatOperateItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With true here, LayoutInflater would return the parent rather than the inflated root, so
        // the root is inflated detached and added by hand afterwards.
        View root = inflater.inflate(R.layout.chat_operate_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChatOperateItemBinding bind(View rootView) {
        // id is overwritten before each lookup, so after a break it names the first view that was
        // missing; e.g. if item_icon is absent, the message ends with the full resource name of
        // item_icon.
        int id;
        missingId: {
            id = R.id.divide_line;
            View divideLine = ViewLookup.findChildViewById(rootView, id);
            if (divideLine == null) {
                break missingId;
            }

            id = R.id.item_icon;
            ImageView itemIcon = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (itemIcon == null) {
                break missingId;
            }

            id = R.id.item_text;
            TextView itemText = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (itemText == null) {
                break missingId;
            }

            // The root doubles as the container, so a root that is not a LinearLayout fails here
            // with ClassCastException.
            LinearLayout container = (LinearLayout) rootView;

            return new ChatOperateItemBinding((LinearLayout) rootView, divideLine, itemIcon,
                    itemText, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
