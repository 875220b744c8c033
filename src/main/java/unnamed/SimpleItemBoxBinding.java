/*
 * Inflates or binds a list screen whose root is a SmartRefreshLayout holding a RecyclerView and a
 * StateLayout. inflate creates the layout and hands it to bind, which looks up both children and
 * throws NullPointerException naming the first one absent. The root serves as both rootView and
 * refreshLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.statelayout.StateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SimpleItemBoxBinding {
    public final SmartRefreshLayout rootView;

    public final RecyclerView recycler;

    public final SmartRefreshLayout refreshLayout;

    public final StateLayout state;

    public SimpleItemBoxBinding(SmartRefreshLayout rootView, RecyclerView recycler,
            SmartRefreshLayout refreshLayout, StateLayout state) {
        this.rootView = rootView;
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
        this.state = state;
    }

    public static SimpleItemBoxBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static SimpleItemBoxBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        // Inflating with attach set to false keeps the inflated root as the return value instead
        // of the container. When attachToParent is true, container must be non-null, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_simple_item_box, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    public static SimpleItemBoxBinding bind(View view) {
        int id = R.id.recycler;
        RecyclerView recyclerView = (RecyclerView) ViewLookup.findChildViewById(view, R.id.recycler);
        if (recyclerView != null) {
            // This cast runs only after the recycler is found, so a missing recycler is reported
            // before a wrong root type could raise ClassCastException.
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) view;
            id = R.id.state;
            StateLayout stateLayout = (StateLayout) ViewLookup.findChildViewById(view, R.id.state);
            if (stateLayout != null) {
                return new SimpleItemBoxBinding(smartRefreshLayout, recyclerView, smartRefreshLayout, stateLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public SmartRefreshLayout getRoot() {
        return this.rootView;
    }
}
