/*
 * Wraps an item view with a lazily created cache of child views keyed by id, plus a free-form tag.
 * findViewById asks the cache, and the cache's create hook falls back on the item view's own
 * findViewById.
 */
package unnamed;

import android.view.View;

import javax.annotation.Nullable;

public class ViewHolder {

    /**
     * The view.
     */
    public View itemView;

    /**
     * view cache
     */
    public ViewCache<Integer, View> viewCache;

    /**
     * tag
     */
    public Object tag;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) getViewCache().get(id);
    }

    public final ViewCache<Integer, View> getViewCache() {
        // The cache is made on first use rather than in the constructor.
        if (viewCache == null) {
            viewCache = new ViewCache<Integer, View>() {
                @Nullable
                @Override
                public View create(Integer viewId) {
                    // create reads itemView when it runs, not when the cache is made.
                    return ViewHolder.this.itemView.findViewById(viewId);
                }
            };
        }
        return viewCache;
    }

    @SuppressWarnings("unchecked")
    public <T> T getTag() {
        return (T) tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
