/*
 * Binds the listing screen layout to typed fields, so callers reach each child view without their
 * own lookups. The static bind method looks up forty-four children of the given root view by
 * resource id, in the same order as the fields. It casts each one to its declared widget class and
 * passes them all, together with the root cast to ConstraintLayout, to the constructor. If any
 * lookup returns null, bind stops at once and throws a NullPointerException that names the missing
 * id's resource. The object holds only these final references.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.norlavio.mojito.R;
import com.live.voicebar.ui.chart.widget.listing.ListingChartView;
import com.live.voicebar.widget.statelayout.StateLayout;

public final class ListingBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot hands back this same reference
     * rather than looking anything up again.
     */
    public final ConstraintLayout root;
    /**
     * Exchange slots 1 to 4 each contribute a Group, an ImageFilterView icon and a TextView title.
     * bind finds all twelve under the root by id, and only their names tie each slot's three views
     * together.
     */
    public final Group exchange1Group;
    public final ImageFilterView exchange1Icon;
    public final TextView exchange1Title;
    public final Group exchange2Group;
    public final ImageFilterView exchange2Icon;
    public final TextView exchange2Title;
    public final Group exchange3Group;
    public final ImageFilterView exchange3Icon;
    public final TextView exchange3Title;
    public final Group exchange4Group;
    public final ImageFilterView exchange4Icon;
    public final TextView exchange4Title;
    /**
     * Looked up from the root like every other field; bind never uses it as the starting point of
     * a search.
     */
    public final ConstraintLayout exchangesLayout;
    public final TextView granularity;
    public final TextView granularityArea;
    public final TextView granularityAreaTitle;
    /**
     * A plain ImageView, unlike the ImageFilterView icons of the slots and rows, so its cast in
     * bind is to the base class.
     */
    public final ImageView granularityIcon;
    public final LinearLayout granularityLayout;
    /**
     * A ConstraintLayout Guideline only positions other views and is not drawn, yet bind requires
     * it like any visible child, so removing it from the layout makes bind throw.
     */
    public final Guideline guideline1;
    /**
     * Info rows 1 to 4 each add a plain TextView and a LinearLayout to the group, icon and title
     * pattern of the exchange slots, giving five views per row.
     */
    public final ConstraintLayout listingInfo;
    public final TextView listingInfoExchange1;
    public final Group listingInfoExchange1Group;
    public final ImageFilterView listingInfoExchange1Icon;
    public final LinearLayout listingInfoExchange1Layout;
    public final TextView listingInfoExchange1Title;
    public final TextView listingInfoExchange2;
    public final Group listingInfoExchange2Group;
    public final ImageFilterView listingInfoExchange2Icon;
    public final LinearLayout listingInfoExchange2Layout;
    public final TextView listingInfoExchange2Title;
    public final TextView listingInfoExchange3;
    public final Group listingInfoExchange3Group;
    public final ImageFilterView listingInfoExchange3Icon;
    public final LinearLayout listingInfoExchange3Layout;
    public final TextView listingInfoExchange3Title;
    public final TextView listingInfoExchange4;
    public final Group listingInfoExchange4Group;
    public final ImageFilterView listingInfoExchange4Icon;
    public final LinearLayout listingInfoExchange4Layout;
    public final TextView listingInfoExchange4Title;
    public final TextView listingNum;
    public final TextView listingNumTitle;
    public final ListingChartView listingView;
    public final StateLayout state;

    /**
     * Parameters are positional and many share a type, so swapping two TextView arguments in bind
     * still compiles but wires the wrong views; keep this order identical to the call at the end
     * of bind.
     */
    public ListingBinding(ConstraintLayout root, Group exchange1Group, ImageFilterView exchange1Icon,
            TextView exchange1Title, Group exchange2Group, ImageFilterView exchange2Icon, TextView exchange2Title,
            Group exchange3Group, ImageFilterView exchange3Icon, TextView exchange3Title, Group exchange4Group,
            ImageFilterView exchange4Icon, TextView exchange4Title, ConstraintLayout exchangesLayout,
            TextView granularity, TextView granularityArea, TextView granularityAreaTitle, ImageView granularityIcon,
            LinearLayout granularityLayout, Guideline guideline1, ConstraintLayout listingInfo,
            TextView listingInfoExchange1, Group listingInfoExchange1Group, ImageFilterView listingInfoExchange1Icon,
            LinearLayout listingInfoExchange1Layout, TextView listingInfoExchange1Title,
            TextView listingInfoExchange2, Group listingInfoExchange2Group, ImageFilterView listingInfoExchange2Icon,
            LinearLayout listingInfoExchange2Layout, TextView listingInfoExchange2Title,
            TextView listingInfoExchange3, Group listingInfoExchange3Group, ImageFilterView listingInfoExchange3Icon,
            LinearLayout listingInfoExchange3Layout, TextView listingInfoExchange3Title,
            TextView listingInfoExchange4, Group listingInfoExchange4Group, ImageFilterView listingInfoExchange4Icon,
            LinearLayout listingInfoExchange4Layout, TextView listingInfoExchange4Title, TextView listingNum,
            TextView listingNumTitle, ListingChartView listingView, StateLayout state) {
        // Plain assignments with no null checks, so any null comes from the caller; bind rejects
        // every null before it calls here.
        this.root = root;
        this.exchange1Group = exchange1Group;
        this.exchange1Icon = exchange1Icon;
        this.exchange1Title = exchange1Title;
        this.exchange2Group = exchange2Group;
        this.exchange2Icon = exchange2Icon;
        this.exchange2Title = exchange2Title;
        this.exchange3Group = exchange3Group;
        this.exchange3Icon = exchange3Icon;
        this.exchange3Title = exchange3Title;
        this.exchange4Group = exchange4Group;
        this.exchange4Icon = exchange4Icon;
        this.exchange4Title = exchange4Title;
        this.exchangesLayout = exchangesLayout;
        this.granularity = granularity;
        this.granularityArea = granularityArea;
        this.granularityAreaTitle = granularityAreaTitle;
        this.granularityIcon = granularityIcon;
        this.granularityLayout = granularityLayout;
        this.guideline1 = guideline1;
        this.listingInfo = listingInfo;
        this.listingInfoExchange1 = listingInfoExchange1;
        this.listingInfoExchange1Group = listingInfoExchange1Group;
        this.listingInfoExchange1Icon = listingInfoExchange1Icon;
        this.listingInfoExchange1Layout = listingInfoExchange1Layout;
        this.listingInfoExchange1Title = listingInfoExchange1Title;
        this.listingInfoExchange2 = listingInfoExchange2;
        this.listingInfoExchange2Group = listingInfoExchange2Group;
        this.listingInfoExchange2Icon = listingInfoExchange2Icon;
        this.listingInfoExchange2Layout = listingInfoExchange2Layout;
        this.listingInfoExchange2Title = listingInfoExchange2Title;
        this.listingInfoExchange3 = listingInfoExchange3;
        this.listingInfoExchange3Group = listingInfoExchange3Group;
        this.listingInfoExchange3Icon = listingInfoExchange3Icon;
        this.listingInfoExchange3Layout = listingInfoExchange3Layout;
        this.listingInfoExchange3Title = listingInfoExchange3Title;
        this.listingInfoExchange4 = listingInfoExchange4;
        this.listingInfoExchange4Group = listingInfoExchange4Group;
        this.listingInfoExchange4Icon = listingInfoExchange4Icon;
        this.listingInfoExchange4Layout = listingInfoExchange4Layout;
        this.listingInfoExchange4Title = listingInfoExchange4Title;
        this.listingNum = listingNum;
        this.listingNumTitle = listingNumTitle;
        this.listingView = listingView;
        this.state = state;
    }

    /**
     * Performs forty-four lookups per call, so keeping the returned object avoids repeating them.
     * The first absent child ends the search, and later children are never looked up in that case.
     */
    public static ListingBinding bind(View view) {
        // Holds the id of the lookup in progress. It is assigned before each null test, so after
        // the labelled block it names exactly the view that was absent. Java accepts reading it at
        // the throw only because every path out of the block assigns it first.
        int id;
        // A break out of this block always means a missing view; the one normal exit is the return
        // at its end, so the code after the block runs only on failure.
        missingId: {
            // Exchange slot 1: group, icon, then title. Each result is cast before its null test,
            // so an id that exists but holds another widget class fails with ClassCastException,
            // while an absent id falls through to the message below.
            id = R.id.exchange1Group;
            Group exchange1Group = (Group) ViewLookup.findChildViewById(view, id);
            if (exchange1Group == null) {
                break missingId;
            }
            id = R.id.exchange1Icon;
            ImageFilterView exchange1Icon = (ImageFilterView) ViewLookup.findChildViewById(view, id);
            if (exchange1Icon == null) {
                break missingId;
            }
            id = R.id.exchange1Title;
            TextView exchange1Title = (TextView) ViewLookup.findChildViewById(view, id);
            if (exchange1Title == null) {
                break missingId;
            }
            // Slot 2 repeats the pattern; if slot 1 is complete but exchange2Group is absent, the
            // block breaks with id equal to R.id.exchange2Group and the message names that
            // resource.
            id = R.id.exchange2Group;
            Group exchange2Group = (Group) ViewLookup.findChildViewById(view, id);
            if (exchange2Group == null) {
                break missingId;
            }
            id = R.id.exchange2Icon;
            ImageFilterView exchange2Icon = (ImageFilterView) ViewLookup.findChildViewById(view, id);
            if (exchange2Icon == null) {
                break missingId;
            }
            id = R.id.exchange2Title;
            TextView exchange2Title = (TextView) ViewLookup.findChildViewById(view, id);
            if (exchange2Title == null) {
                break missingId;
            }
            // Slot 3; if both exchange3Icon and listingNum were absent, the error would name
            // exchange3Icon only, because the search stops at the first miss.
            id = R.id.exchange3Group;
            Group exchange3Group = (Group) ViewLookup.findChildViewById(view, id);
            if (exchange3Group == null) {
                break missingId;
            }
            id = R.id.exchange3Icon;
            ImageFilterView exchange3Icon = (ImageFilterView) ViewLookup.findChildViewById(view, id);
            if (exchange3Icon == null) {
                break missingId;
            }
            id = R.id.exchange3Title;
            TextView exchange3Title = (TextView) ViewLookup.findChildViewById(view, id);
            if (exchange3Title == null) {
                break missingId;
            }
            // Slot 4 finishes the exchange views; all nine lookups before it have succeeded by
            // this point.
            id = R.id.exchange4Group;
            Group exchange4Group = (Group) ViewLookup.findChildViewById(view, id);
            if (exchange4Group == null) {
                break missingId;
            }
            id = R.id.exchange4Icon;
            ImageFilterView exchange4Icon = (ImageFilterView) ViewLookup.findChildViewById(view, id);
            if (exchange4Icon == null) {
                break missingId;
            }
            id = R.id.exchange4Title;
            TextView exchange4Title = (TextView) ViewLookup.findChildViewById(view, id);
            if (exchange4Title == null) {
                break missingId;
            }
            // exchangesLayout comes after all twelve slot views, so a layout missing both it and a
            // slot view reports the slot view.
            id = R.id.exchangesLayout;
            ConstraintLayout exchangesLayout = (ConstraintLayout) ViewLookup.findChildViewById(view, id);
            if (exchangesLayout == null) {
                break missingId;
            }
            // The granularity views follow: three TextViews, the ImageView icon and their
            // LinearLayout, each with its own id and each required.
            id = R.id.granularity;
            TextView granularity = (TextView) ViewLookup.findChildViewById(view, id);
            if (granularity == null) {
                break missingId;
            }
            id = R.id.granularityArea;
            TextView granularityArea = (TextView) ViewLookup.findChildViewById(view, id);
            if (granularityArea == null) {
                break missingId;
            }
            id = R.id.granularityAreaTitle;
            TextView granularityAreaTitle = (TextView) ViewLookup.findChildViewById(view, id);
            if (granularityAreaTitle == null) {
                break missingId;
            }
            id = R.id.granularityIcon;
            ImageView granularityIcon = (ImageView) ViewLookup.findChildViewById(view, id);
            if (granularityIcon == null) {
                break missingId;
            }
            id = R.id.granularityLayout;
            LinearLayout granularityLayout = (LinearLayout) ViewLookup.findChildViewById(view, id);
            if (granularityLayout == null) {
                break missingId;
            }
            id = R.id.guideline1;
            Guideline guideline1 = (Guideline) ViewLookup.findChildViewById(view, id);
            if (guideline1 == null) {
                break missingId;
            }
            // listingInfo does not narrow the search: each row view below is looked up from the
            // view passed to bind, not from listingInfo.
            id = R.id.listingInfo;
            ConstraintLayout listingInfo = (ConstraintLayout) ViewLookup.findChildViewById(view, id);
            if (listingInfo == null) {
                break missingId;
            }
            // Info row 1: value text, group, icon, layout and title, in that order; because the
            // title comes last, a row missing only its title reports it after the other four have
            // passed.
            id = R.id.listingInfoExchange1;
            TextView listingInfoExchange1 = (TextView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange1 == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange1Group;
            Group listingInfoExchange1Group = (Group) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange1Group == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange1Icon;
            ImageFilterView listingInfoExchange1Icon = (ImageFilterView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange1Icon == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange1Layout;
            LinearLayout listingInfoExchange1Layout = (LinearLayout) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange1Layout == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange1Title;
            TextView listingInfoExchange1Title = (TextView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange1Title == null) {
                break missingId;
            }
            // Info row 2 uses the same five-lookup order with its own ids.
            id = R.id.listingInfoExchange2;
            TextView listingInfoExchange2 = (TextView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange2 == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange2Group;
            Group listingInfoExchange2Group = (Group) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange2Group == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange2Icon;
            ImageFilterView listingInfoExchange2Icon = (ImageFilterView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange2Icon == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange2Layout;
            LinearLayout listingInfoExchange2Layout = (LinearLayout) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange2Layout == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange2Title;
            TextView listingInfoExchange2Title = (TextView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange2Title == null) {
                break missingId;
            }
            // Info row 3, with the same order and the same failure handling.
            id = R.id.listingInfoExchange3;
            TextView listingInfoExchange3 = (TextView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange3 == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange3Group;
            Group listingInfoExchange3Group = (Group) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange3Group == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange3Icon;
            ImageFilterView listingInfoExchange3Icon = (ImageFilterView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange3Icon == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange3Layout;
            LinearLayout listingInfoExchange3Layout = (LinearLayout) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange3Layout == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange3Title;
            TextView listingInfoExchange3Title = (TextView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange3Title == null) {
                break missingId;
            }
            // Info row 4 completes the forty lookups that come before listingNum.
            id = R.id.listingInfoExchange4;
            TextView listingInfoExchange4 = (TextView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange4 == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange4Group;
            Group listingInfoExchange4Group = (Group) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange4Group == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange4Icon;
            ImageFilterView listingInfoExchange4Icon = (ImageFilterView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange4Icon == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange4Layout;
            LinearLayout listingInfoExchange4Layout = (LinearLayout) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange4Layout == null) {
                break missingId;
            }
            id = R.id.listingInfoExchange4Title;
            TextView listingInfoExchange4Title = (TextView) ViewLookup.findChildViewById(view, id);
            if (listingInfoExchange4Title == null) {
                break missingId;
            }
            // listingNum and listingNumTitle are separate ids, so either can be missing alone; the
            // value is checked before its title.
            id = R.id.listingNum;
            TextView listingNum = (TextView) ViewLookup.findChildViewById(view, id);
            if (listingNum == null) {
                break missingId;
            }
            id = R.id.listingNumTitle;
            TextView listingNumTitle = (TextView) ViewLookup.findChildViewById(view, id);
            if (listingNumTitle == null) {
                break missingId;
            }
            // The chart and the state layout are cast to their own classes, so an id holding
            // another view type throws ClassCastException here instead of the missing-view
            // message.
            id = R.id.listingView;
            ListingChartView listingView = (ListingChartView) ViewLookup.findChildViewById(view, id);
            if (listingView == null) {
                break missingId;
            }
            // The last lookup; once state is found, every constructor argument is known to be
            // non-null.
            id = R.id.state;
            StateLayout state = (StateLayout) ViewLookup.findChildViewById(view, id);
            if (state == null) {
                break missingId;
            }
            // Casts the root to ConstraintLayout to match the root field; a root of any other
            // class throws ClassCastException only here, after all forty-four lookups have
            // succeeded. Arguments follow the constructor's order.
            return new ListingBinding((ConstraintLayout) view, exchange1Group, exchange1Icon, exchange1Title,
                    exchange2Group, exchange2Icon, exchange2Title, exchange3Group, exchange3Icon, exchange3Title,
                    exchange4Group, exchange4Icon, exchange4Title, exchangesLayout, granularity, granularityArea,
                    granularityAreaTitle, granularityIcon, granularityLayout, guideline1, listingInfo,
                    listingInfoExchange1, listingInfoExchange1Group, listingInfoExchange1Icon,
                    listingInfoExchange1Layout, listingInfoExchange1Title, listingInfoExchange2,
                    listingInfoExchange2Group, listingInfoExchange2Icon, listingInfoExchange2Layout,
                    listingInfoExchange2Title, listingInfoExchange3, listingInfoExchange3Group,
                    listingInfoExchange3Icon, listingInfoExchange3Layout, listingInfoExchange3Title,
                    listingInfoExchange4, listingInfoExchange4Group, listingInfoExchange4Icon,
                    listingInfoExchange4Layout, listingInfoExchange4Title, listingNum, listingNumTitle, listingView,
                    state);
        }
        // Runs only after a break. getResourceName turns the failing id into its full name of the
        // form package:type/entry, so a layout lacking granularityIcon gives a message ending in
        // id/granularityIcon.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the stored root; it never repeats a lookup.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
