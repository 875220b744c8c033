/*
 * Binds the views of a tab layout whose root is a LinearLayout holding filter controls, a list, a
 * green dot, a refresh layout and a state layout. inflate creates the tree from the layout
 * resource and passes it to bind. bind looks up each of the eight children by id in a fixed order
 * and returns a binding only when all are found. If any is missing, bind throws
 * NullPointerException naming the first missing id, so a renamed or removed id in the layout shows
 * up here at bind time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.statelayout.StateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class TabCollectionHotBinding {
    /**
     * Root of the inflated layout, the same view passed to bind; the other fields come from
     * lookups under it.
     */
    public final LinearLayout rootLayout;

    public final ImageView filterIcon;

    public final ImageView filterSort;

    public final TextView filterTime;

    public final TextView filterType1;

    public final RecyclerView followList;

    public final ImageView greenDot;

    public final SmartRefreshLayout refreshLayout;

    public final StateLayout state;

    public TabCollectionHotBinding(LinearLayout rootLayout,
         ImageView filterIcon,
         ImageView filterSort,
         TextView filterTime,
         TextView filterType1,
         RecyclerView followList,
         ImageView greenDot,
         SmartRefreshLayout refreshLayout,
         StateLayout state) {
        this.rootLayout = rootLayout;
        this.filterIcon = filterIcon;
        this.filterSort = filterSort;
        this.filterTime = filterTime;
        this.filterType1 = filterType1;
        this.followList = followList;
        this.greenDot = greenDot;
        this.refreshLayout = refreshLayout;
        this.state = state;
    }

        public LinearLayout getRootLayout() {
            return rootLayout;
        }

        /**
         * Shorthand for inflating with no parent and no attachment.
         */
        public static TabCollectionHotBinding inflate(LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        public static TabCollectionHotBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
            // attachToRoot stays false even with a parent, which then only supplies layout params.
            // Attachment happens below and needs a non-null parent when requested.
            View root = inflater.inflate(R.layout.fragment_tab_collection_hot, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        public static TabCollectionHotBinding bind(View rootView) {
            int id;
            // Each step sets id before its lookup, so a break leaves id holding the first missing
            // view. For example, if filterTime is absent, filterIcon and filterSort were found and
            // the message names filterTime.
            missingId: {
            id = R.id.filterIcon;
            ImageView filterIcon = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (filterIcon == null) {
                break missingId;
            }

            id = R.id.filterSort;
            ImageView filterSort = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (filterSort == null) {
                break missingId;
            }

            id = R.id.filterTime;
            TextView filterTime = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (filterTime == null) {
                break missingId;
            }

            id = R.id.filterType1;
            TextView filterType1 = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (filterType1 == null) {
                break missingId;
            }

            id = R.id.followList;
            RecyclerView followList = (RecyclerView) ViewLookup.findChildViewById(rootView, id);
            if (followList == null) {
                break missingId;
            }

            id = R.id.greenDot;
            ImageView greenDot = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (greenDot == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewLookup.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.state;
            StateLayout state = (StateLayout) ViewLookup.findChildViewById(rootView, id);
            if (state == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root of another type throws
            // ClassCastException even when every child is present.
            return new TabCollectionHotBinding((LinearLayout) rootView, filterIcon, filterSort,
                    filterTime, filterType1, followList, greenDot, refreshLayout, state);
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
