/*
 * Binds an error page layout whose root must be a LinearLayout. bind looks up six required
 * children in a fixed order and wraps them with the root in an immutable holder. At the first
 * child it cannot find, it throws NullPointerException with that child's resource name, and no
 * later lookups run.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavio.mojito.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Field names differ from the layout ids they come from: errorImage is ivErrorImg, memberList
 * rvMemberList, errorMessage tvErrorMsg, backHomeButton vBtnBackHome, changeRoomButton
 * vBtnChangeRoom and refresh vRefresh.
 */
public final class ErrorPageBinding {
    public final LinearLayout rootView;

    public final ImageView errorImage;

    public final RecyclerView memberList;

    public final TextView errorMessage;

    public final TextView backHomeButton;

    public final TextView changeRoomButton;

    public final SmartRefreshLayout refresh;

    public ErrorPageBinding(LinearLayout rootView, ImageView errorImage, RecyclerView memberList,
            TextView errorMessage, TextView backHomeButton, TextView changeRoomButton,
            SmartRefreshLayout refresh) {
        this.rootView = rootView;
        this.errorImage = errorImage;
        this.memberList = memberList;
        this.errorMessage = errorMessage;
        this.backHomeButton = backHomeButton;
        this.changeRoomButton = changeRoomButton;
        this.refresh = refresh;
    }

    public static ErrorPageBinding bind(View view) {
        // id starts at ivErrorImg, so a missing image is reported under that id, and each later
        // failure sets id in its own else branch. For example, when tvErrorMsg is found but
        // vBtnBackHome is not, id becomes vBtnBackHome before the throw.
        int id = R.id.ivErrorImg;
        ImageView imageView = (ImageView) ViewLookup.findChildViewById(view, R.id.ivErrorImg);
        if (imageView != null) {
            RecyclerView recyclerView = (RecyclerView) ViewLookup.findChildViewById(view, R.id.rvMemberList);
            if (recyclerView != null) {
                TextView textView = (TextView) ViewLookup.findChildViewById(view, R.id.tvErrorMsg);
                if (textView != null) {
                    TextView textView2 = (TextView) ViewLookup.findChildViewById(view, R.id.vBtnBackHome);
                    if (textView2 != null) {
                        TextView textView3 = (TextView) ViewLookup.findChildViewById(view, R.id.vBtnChangeRoom);
                        if (textView3 != null) {
                            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewLookup.findChildViewById(view, R.id.vRefresh);
                            if (smartRefreshLayout != null) {
                                // A root that is not a LinearLayout fails here with
                                // ClassCastException, and only after every child lookup has
                                // succeeded.
                                return new ErrorPageBinding((LinearLayout) view, imageView, recyclerView, textView, textView2, textView3, smartRefreshLayout);
                            }
                            id = R.id.vRefresh;
                        } else {
                            id = R.id.vBtnChangeRoom;
                        }
                    } else {
                        id = R.id.vBtnBackHome;
                    }
                } else {
                    id = R.id.tvErrorMsg;
                }
            } else {
                id = R.id.rvMemberList;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
