/*
 * Holds typed references to the child views of one layout whose root is a LinearLayout, so callers
 * reach each view without their own lookups. bind is the entry point: it looks up every child by
 * its R.id, checks each for null and only then calls the constructor, which just stores the
 * references. If any view is absent, bind throws a NullPointerException naming that view's
 * resource instead of returning a partial binding. getRoot hands back the same root view that bind
 * received.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.statelayout.StateLayout;

/**
 * Every field is final and set once in the constructor; instances built through bind never hold a
 * null view, but the constructor itself checks nothing.
 */
public final class ItemHoldingBinding {
    /**
     * The view passed to bind, kept with its LinearLayout type; it is the view that bind searched
     * with each id.
     */
    public final LinearLayout rootView;

    public final ImageFilterView avatar;

    public final ImageView avgIcon;

    public final RelativeLayout avgLayout;

    public final TextView avgPrice;

    public final RelativeLayout avgPriceLayout;

    public final ImageView expandIcon;

    public final TextView floor;

    public final ImageView floorIcon;

    public final RelativeLayout floorLayout;

    public final RelativeLayout floorPriceLayout;

    public final LinearLayout floorTitleLayout;

    public final TextView holderNum;

    public final TextView holderNumTitle;

    public final TextView holderValue;

    public final ImageView holderValueIcon;

    public final LinearLayout itemListLayout;

    public final RecyclerView itemRecyclerView;

    public final TextView name;

    public final RelativeLayout nameLayout;

    public final ImageView priceExchangeIcon;

    public final TextView profit;

    public final ImageView profitIcon;

    public final RelativeLayout profitLayout;

    public final RelativeLayout profitPriceLayout;

    public final StateLayout stateLayout;

    public final ImageView verifiedIcon;

    /**
     * Takes one argument per view in field order; several parameters share a type (TextView,
     * ImageView, RelativeLayout), so swapping two of them still compiles, and the order must stay
     * in step with the call in bind.
     */
    public ItemHoldingBinding(LinearLayout rootView, ImageFilterView avatar,
            ImageView avgIcon, RelativeLayout avgLayout,
            TextView avgPrice, RelativeLayout avgPriceLayout,
            ImageView expandIcon, TextView floor, ImageView floorIcon,
            RelativeLayout floorLayout, RelativeLayout floorPriceLayout,
            LinearLayout floorTitleLayout, TextView holderNum,
            TextView holderNumTitle, TextView holderValue,
            ImageView holderValueIcon, LinearLayout itemListLayout,
            RecyclerView itemRecyclerView, TextView name,
            RelativeLayout nameLayout, ImageView priceExchangeIcon,
            TextView profit, ImageView profitIcon,
            RelativeLayout profitLayout, RelativeLayout profitPriceLayout,
            StateLayout stateLayout, ImageView verifiedIcon) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.avgIcon = avgIcon;
        this.avgLayout = avgLayout;
        this.avgPrice = avgPrice;
        this.avgPriceLayout = avgPriceLayout;
        this.expandIcon = expandIcon;
        this.floor = floor;
        this.floorIcon = floorIcon;
        this.floorLayout = floorLayout;
        this.floorPriceLayout = floorPriceLayout;
        this.floorTitleLayout = floorTitleLayout;
        this.holderNum = holderNum;
        this.holderNumTitle = holderNumTitle;
        this.holderValue = holderValue;
        this.holderValueIcon = holderValueIcon;
        this.itemListLayout = itemListLayout;
        this.itemRecyclerView = itemRecyclerView;
        this.name = name;
        this.nameLayout = nameLayout;
        this.priceExchangeIcon = priceExchangeIcon;
        this.profit = profit;
        this.profitIcon = profitIcon;
        this.profitLayout = profitLayout;
        this.profitPriceLayout = profitPriceLayout;
        this.stateLayout = stateLayout;
        this.verifiedIcon = verifiedIcon;
    }

    /**
     * Returns the LinearLayout root, the same object bind was given.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves all 26 child views from rootView in a fixed order and stops at the first missing
     * one, so the error names only that view even if later ones are absent too.
     */
    public static ItemHoldingBinding bind(View rootView) {
        // Declared outside the labelled block so its last value survives the break and tells the
        // code after the block which id was not found.
        int id;
        // Breaking out of this block is the single failure path; reaching its end without a break
        // means every lookup succeeded, and the method returns from inside it.
        missingId: {
            // The id is assigned before each lookup, not after, so a null result leaves id
            // pointing at the view that failed; if avatar is found but avgIcon is not, id equals
            // R.id.avgIcon when control leaves the block.
            id = R.id.avatar;
            ImageFilterView avatar = ViewLookup.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            // Each further step repeats the same assign-id, look-up, break-on-null pattern; adding
            // a view means adding such a step here plus a field, a constructor parameter and an
            // argument in the final call.
            id = R.id.avgIcon;
            ImageView avgIcon = ViewLookup.findChildViewById(rootView, id);
            if (avgIcon == null) {
                break missingId;
            }

            id = R.id.avgLayout;
            RelativeLayout avgLayout = ViewLookup.findChildViewById(rootView, id);
            if (avgLayout == null) {
                break missingId;
            }

            id = R.id.avgPrice;
            TextView avgPrice = ViewLookup.findChildViewById(rootView, id);
            if (avgPrice == null) {
                break missingId;
            }

            id = R.id.avgPriceLayout;
            RelativeLayout avgPriceLayout = ViewLookup.findChildViewById(rootView, id);
            if (avgPriceLayout == null) {
                break missingId;
            }

            id = R.id.expandIcon;
            ImageView expandIcon = ViewLookup.findChildViewById(rootView, id);
            if (expandIcon == null) {
                break missingId;
            }

            id = R.id.floor;
            TextView floor = ViewLookup.findChildViewById(rootView, id);
            if (floor == null) {
                break missingId;
            }

            id = R.id.floorIcon;
            ImageView floorIcon = ViewLookup.findChildViewById(rootView, id);
            if (floorIcon == null) {
                break missingId;
            }

            id = R.id.floorLayout;
            RelativeLayout floorLayout = ViewLookup.findChildViewById(rootView, id);
            if (floorLayout == null) {
                break missingId;
            }

            id = R.id.floorPriceLayout;
            RelativeLayout floorPriceLayout = ViewLookup.findChildViewById(rootView, id);
            if (floorPriceLayout == null) {
                break missingId;
            }

            id = R.id.floorTitleLayout;
            LinearLayout floorTitleLayout = ViewLookup.findChildViewById(rootView, id);
            if (floorTitleLayout == null) {
                break missingId;
            }

            id = R.id.holderNum;
            TextView holderNum = ViewLookup.findChildViewById(rootView, id);
            if (holderNum == null) {
                break missingId;
            }

            id = R.id.holderNumTitle;
            TextView holderNumTitle = ViewLookup.findChildViewById(rootView, id);
            if (holderNumTitle == null) {
                break missingId;
            }

            id = R.id.holderValue;
            TextView holderValue = ViewLookup.findChildViewById(rootView, id);
            if (holderValue == null) {
                break missingId;
            }

            id = R.id.holderValueIcon;
            ImageView holderValueIcon = ViewLookup.findChildViewById(rootView, id);
            if (holderValueIcon == null) {
                break missingId;
            }

            id = R.id.itemListLayout;
            LinearLayout itemListLayout = ViewLookup.findChildViewById(rootView, id);
            if (itemListLayout == null) {
                break missingId;
            }

            id = R.id.itemRecyclerView;
            RecyclerView itemRecyclerView = ViewLookup.findChildViewById(rootView, id);
            if (itemRecyclerView == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewLookup.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            RelativeLayout nameLayout = ViewLookup.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.priceExchangeIcon;
            ImageView priceExchangeIcon = ViewLookup.findChildViewById(rootView, id);
            if (priceExchangeIcon == null) {
                break missingId;
            }

            id = R.id.profit;
            TextView profit = ViewLookup.findChildViewById(rootView, id);
            if (profit == null) {
                break missingId;
            }

            id = R.id.profitIcon;
            ImageView profitIcon = ViewLookup.findChildViewById(rootView, id);
            if (profitIcon == null) {
                break missingId;
            }

            id = R.id.profitLayout;
            RelativeLayout profitLayout = ViewLookup.findChildViewById(rootView, id);
            if (profitLayout == null) {
                break missingId;
            }

            id = R.id.profitPriceLayout;
            RelativeLayout profitPriceLayout = ViewLookup.findChildViewById(rootView, id);
            if (profitPriceLayout == null) {
                break missingId;
            }

            id = R.id.stateLayout;
            StateLayout stateLayout = ViewLookup.findChildViewById(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }

            id = R.id.verifiedIcon;
            ImageView verifiedIcon = ViewLookup.findChildViewById(rootView, id);
            if (verifiedIcon == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all children are found; a root of any
            // other type throws ClassCastException instead of the missing-view error.
            return new ItemHoldingBinding((LinearLayout) rootView, avatar, avgIcon, avgLayout,
                    avgPrice, avgPriceLayout, expandIcon, floor, floorIcon, floorLayout,
                    floorPriceLayout, floorTitleLayout, holderNum, holderNumTitle, holderValue,
                    holderValueIcon, itemListLayout, itemRecyclerView, name, nameLayout,
                    priceExchangeIcon, profit, profitIcon, profitLayout, profitPriceLayout,
                    stateLayout, verifiedIcon);
        }
        // Turns the numeric id into its full resource name, in Android's package:type/entry form,
        // so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers relying on a binding must expect this exception when the inflated layout lacks a
        // required id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
