/*
 * Binds an existing list-screen view, whose root must be a RelativeLayout, to typed references for
 * its RecyclerView, its title TextView and its CustomEmptyView. bind is the only way to create an
 * instance from a view: it looks up each child by id and throws if any is missing.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavio.mojito.R;
import com.cynoza.view.CustomEmptyView;

public final class ListScreenBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView title;

    @NonNull
    public final CustomEmptyView emptyView;

    @NonNull
    public final RelativeLayout root;

    public ListScreenBinding(@NonNull RelativeLayout root, @NonNull RecyclerView recyclerView, @NonNull TextView title, @NonNull CustomEmptyView emptyView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.title = title;
        this.emptyView = emptyView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ListScreenBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the exception names the first missing child,
        // checked in the order rvList, tvTitle, vEmpty.
        int id = R.id.rvList;
        RecyclerView recyclerView = (RecyclerView) ViewLookup.findChildViewById(rootView, R.id.rvList);
        if (recyclerView != null) {
            id = R.id.tvTitle;
            TextView title = (TextView) ViewLookup.findChildViewById(rootView, R.id.tvTitle);
            if (title != null) {
                id = R.id.vEmpty;
                CustomEmptyView emptyView = (CustomEmptyView) ViewLookup.findChildViewById(rootView, R.id.vEmpty);
                if (emptyView != null) {
                    return new ListScreenBinding((RelativeLayout) rootView, recyclerView, title, emptyView);
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of that
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
