/*
 * Base for menu popups: subclasses supply the positioning and binding setters, and this class adds
 * static helpers and a default click path. onItemClick unwraps the list's adapter to the menu
 * adapter d, then passes the clicked item, this popup and a flag from isIconSpaceReserved to M on
 * that adapter's field a.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopupBase implements ShowableMenu, androidx.appcompat.view.menu.i, AdapterView.OnItemClickListener {

    public abstract void setHorizontalOffset(int horizontalOffset);

    public abstract void setVerticalOffset(int verticalOffset);

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setDropDownGravity(int gravity);

    public abstract void setOverlapAnchor(boolean overlapAnchor);

    @Override
    public void j(Context context, androidx.appcompat.view.menu.e menu) {
    }

    public abstract void bindMenu(androidx.appcompat.view.menu.e menu);

    /**
     * Returns true as soon as one item is both visible and has a non-null icon; an empty menu
     * gives false.
     */
    public static boolean hasVisibleIcons(androidx.appcompat.view.menu.e menu) {
        int count = menu.size();
        for (int i = 0; i < count; ++i) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    public static androidx.appcompat.view.menu.d toMenuAdapter(ListAdapter adapter) {
        // A list with header or footer views wraps its real adapter in HeaderViewListAdapter, so
        // that adapter is unwrapped before the cast; any other adapter must itself be a d, or the
        // cast throws ClassCastException.
        if (adapter instanceof HeaderViewListAdapter) {
            return (androidx.appcompat.view.menu.d)((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }
        return (androidx.appcompat.view.menu.d)adapter;
    }

    public static int measureContentWidth(ListAdapter adapter, ViewGroup parent, Context context, int maxWidth) {
        // Both specs are UNSPECIFIED with size 0, so each row reports its natural width.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int width = 0;
        View itemView = null;
        int itemType = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; ++i) {
            int positionType = adapter.getItemViewType(i);
            // A row view is passed back for reuse only to rows of the same view type; when the
            // type changes it is dropped so the adapter builds a fresh one.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            if (parent == null) {
                parent = new FrameLayout(context);
            }
            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(measureSpec, heightMeasureSpec);
            final int itemWidth = itemView.getMeasuredWidth();
            // Stops early once a row reaches maxWidth: with row widths 120 and 300 and maxWidth
            // 250, the second row returns 250; an empty adapter returns 0.
            if (itemWidth >= maxWidth) {
                return maxWidth;
            }
            if (itemWidth > width) {
                width = itemWidth;
            }
        }
        return width;
    }

    public boolean isIconSpaceReserved() {
        return true;
    }

    @Override
    public boolean d(androidx.appcompat.view.menu.e menu, androidx.appcompat.view.menu.g item) {
        return false;
    }

    @Override
    public boolean i(androidx.appcompat.view.menu.e menu, androidx.appcompat.view.menu.g item) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = (ListAdapter)parent.getAdapter();
        androidx.appcompat.view.menu.d menu = toMenuAdapter(adapter);
        // The last argument is 0 when icon space is reserved and 4 otherwise; since this class
        // always returns true there, only a subclass override can produce 4.
        menu.a.M((MenuItem)adapter.getItem(position), this, isIconSpaceReserved() ? 0 : 4);
    }

    public Rect getEpicenterBounds() {
        return this.epicenterBounds;
    }

    public void setEpicenterBounds(Rect bounds) {
        this.epicenterBounds = bounds;
    }

    public Rect epicenterBounds;
}
