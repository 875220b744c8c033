/*
 * Binds an inflated gift panel layout to typed references for its child views, so callers avoid
 * repeated lookups. The static bind method looks up each required child by resource ID in a fixed
 * order and wraps the level info container in its own binding. It then passes all results to the
 * constructor, which stores them in final fields. If any lookup returns null, bind stops at that
 * point and throws with the name of that ID, so a returned binding holds a non-null reference for
 * every looked-up view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavio.mojito.R;
import com.cynoza.view.TBViewPager;
import com.live.voicebar.voicelive.extra_ref.uisupport.weight.WebImageView;
import com.live.voicebar.voicelive.ui.view.common.VLImgView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances are fixed holders: nothing here changes or re-queries views after construction, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class GiftPanelBinding {
    /**
     * Root of the bound tree, typed as a RelativeLayout because bind casts its argument to that
     * type.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout ctnrCntInfo;

    @NonNull
    public final LinearLayout ctnrHappyCoin;

    /**
     * Unlike the other fields, this holds a nested binding built from the container view, not the
     * container view itself.
     */
    @NonNull
    public final LevelInfoBinding ctnrLevelInfo;

    @NonNull
    public final FrameLayout ctnrMicSelect;

    @NonNull
    public final RelativeLayout ctnrOps;

    @NonNull
    public final LinearLayoutCompat ctnrSingleTarget;

    @NonNull
    public final LinearLayout ctnrSumCoin;

    @NonNull
    public final RelativeLayout ctnrTarget;

    @NonNull
    public final RecyclerView rvListTarget;

    @NonNull
    public final TextView tvBagRecord;

    @NonNull
    public final TextView tvGiftCnt;

    @NonNull
    public final ImageView tvGiftCntOptionArrow;

    @NonNull
    public final TextView tvHappyCoin;

    @NonNull
    public final TextView tvMicSelectState;

    @NonNull
    public final TextView tvSingleTargetName;

    @NonNull
    public final TextView tvSumCoin;

    @NonNull
    public final View vBg;

    @NonNull
    public final TextView vBtnSend;

    @NonNull
    public final View vDivide;

    @NonNull
    public final ImageView vIconHappyCoin;

    @NonNull
    public final ImageView vIconSumMoney;

    @NonNull
    public final MagicIndicator vIndicator;

    @NonNull
    public final TBViewPager vPanelGifts;

    @NonNull
    public final View vShadeMicSelectLeft;

    @NonNull
    public final VLImgView wivBanner;

    @NonNull
    public final WebImageView wivSingleTargetAvatar;

    public GiftPanelBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout ctnrCntInfo,
        @NonNull LinearLayout ctnrHappyCoin, @NonNull LevelInfoBinding ctnrLevelInfo,
        @NonNull FrameLayout ctnrMicSelect, @NonNull RelativeLayout ctnrOps,
        @NonNull LinearLayoutCompat ctnrSingleTarget, @NonNull LinearLayout ctnrSumCoin,
        @NonNull RelativeLayout ctnrTarget, @NonNull RecyclerView rvListTarget,
        @NonNull TextView tvBagRecord, @NonNull TextView tvGiftCnt,
        @NonNull ImageView tvGiftCntOptionArrow, @NonNull TextView tvHappyCoin,
        @NonNull TextView tvMicSelectState, @NonNull TextView tvSingleTargetName,
        @NonNull TextView tvSumCoin, @NonNull View vBg, @NonNull TextView vBtnSend,
        @NonNull View vDivide, @NonNull ImageView vIconHappyCoin, @NonNull ImageView vIconSumMoney,
        @NonNull MagicIndicator vIndicator, @NonNull TBViewPager vPanelGifts,
        @NonNull View vShadeMicSelectLeft, @NonNull VLImgView wivBanner,
        @NonNull WebImageView wivSingleTargetAvatar) {
        this.rootView = rootView;
        this.ctnrCntInfo = ctnrCntInfo;
        this.ctnrHappyCoin = ctnrHappyCoin;
        this.ctnrLevelInfo = ctnrLevelInfo;
        this.ctnrMicSelect = ctnrMicSelect;
        this.ctnrOps = ctnrOps;
        this.ctnrSingleTarget = ctnrSingleTarget;
        this.ctnrSumCoin = ctnrSumCoin;
        this.ctnrTarget = ctnrTarget;
        this.rvListTarget = rvListTarget;
        this.tvBagRecord = tvBagRecord;
        this.tvGiftCnt = tvGiftCnt;
        this.tvGiftCntOptionArrow = tvGiftCntOptionArrow;
        this.tvHappyCoin = tvHappyCoin;
        this.tvMicSelectState = tvMicSelectState;
        this.tvSingleTargetName = tvSingleTargetName;
        this.tvSumCoin = tvSumCoin;
        this.vBg = vBg;
        this.vBtnSend = vBtnSend;
        this.vDivide = vDivide;
        this.vIconHappyCoin = vIconHappyCoin;
        this.vIconSumMoney = vIconSumMoney;
        this.vIndicator = vIndicator;
        this.vPanelGifts = vPanelGifts;
        this.vShadeMicSelectLeft = vShadeMicSelectLeft;
        this.wivBanner = wivBanner;
        this.wivSingleTargetAvatar = wivSingleTargetAvatar;
    }

    /**
     * Returns the same root that was passed to bind, typed as the layout's top-level
     * RelativeLayout.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Every ID listed here is required and none is optional, so a layout lacking any one of them
     * cannot be bound. A view of the wrong class under a valid ID fails its cast with
     * ClassCastException instead of producing the missing-view error.
     */
    @NonNull
    public static GiftPanelBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up; it is read only after the labeled block exits
        // early, to name the view that was missing.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping all later lookups and
        // landing on the error path below. A full pass returns from inside the block, so the code
        // after it runs only on failure.
        missingId: {
            id = R.id.ctnrCntInfo;
            LinearLayout ctnrCntInfo = (LinearLayout) ViewLookup.findView(rootView, R.id.ctnrCntInfo);
            if (ctnrCntInfo == null) {
                break missingId;
            }

            // id is set before each lookup so that, if this is the one returning null, the error
            // names it. For example, a null ctnrHappyCoin leaves id at R.id.ctnrHappyCoin rather
            // than the earlier ctnrCntInfo.
            id = R.id.ctnrHappyCoin;
            LinearLayout ctnrHappyCoin = (LinearLayout) ViewLookup.findView(rootView, R.id.ctnrHappyCoin);
            if (ctnrHappyCoin == null) {
                break missingId;
            }

            id = R.id.ctnrLevelInfo;
            // Fetched as a plain View because it is wrapped in its own binding below rather than
            // stored directly.
            View ctnrLevelInfo = ViewLookup.findView(rootView, R.id.ctnrLevelInfo);
            if (ctnrLevelInfo == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so any exception it throws
            // propagates before the later IDs are checked.
            LevelInfoBinding binding_ctnrLevelInfo = LevelInfoBinding.bind(ctnrLevelInfo);

            id = R.id.ctnrMicSelect;
            FrameLayout ctnrMicSelect = (FrameLayout) ViewLookup.findView(rootView, R.id.ctnrMicSelect);
            if (ctnrMicSelect == null) {
                break missingId;
            }

            id = R.id.ctnrOps;
            RelativeLayout ctnrOps = (RelativeLayout) ViewLookup.findView(rootView, R.id.ctnrOps);
            if (ctnrOps == null) {
                break missingId;
            }

            id = R.id.ctnrSingleTarget;
            LinearLayoutCompat ctnrSingleTarget = (LinearLayoutCompat) ViewLookup.findView(rootView, R.id.ctnrSingleTarget);
            if (ctnrSingleTarget == null) {
                break missingId;
            }

            id = R.id.ctnrSumCoin;
            LinearLayout ctnrSumCoin = (LinearLayout) ViewLookup.findView(rootView, R.id.ctnrSumCoin);
            if (ctnrSumCoin == null) {
                break missingId;
            }

            id = R.id.ctnrTarget;
            RelativeLayout ctnrTarget = (RelativeLayout) ViewLookup.findView(rootView, R.id.ctnrTarget);
            if (ctnrTarget == null) {
                break missingId;
            }

            id = R.id.rvListTarget;
            RecyclerView rvListTarget = (RecyclerView) ViewLookup.findView(rootView, R.id.rvListTarget);
            if (rvListTarget == null) {
                break missingId;
            }

            id = R.id.tvBagRecord;
            TextView tvBagRecord = (TextView) ViewLookup.findView(rootView, R.id.tvBagRecord);
            if (tvBagRecord == null) {
                break missingId;
            }

            id = R.id.tvGiftCnt;
            TextView tvGiftCnt = (TextView) ViewLookup.findView(rootView, R.id.tvGiftCnt);
            if (tvGiftCnt == null) {
                break missingId;
            }

            id = R.id.tvGiftCntOptionArrow;
            ImageView tvGiftCntOptionArrow = (ImageView) ViewLookup.findView(rootView, R.id.tvGiftCntOptionArrow);
            if (tvGiftCntOptionArrow == null) {
                break missingId;
            }

            id = R.id.tvHappyCoin;
            TextView tvHappyCoin = (TextView) ViewLookup.findView(rootView, R.id.tvHappyCoin);
            if (tvHappyCoin == null) {
                break missingId;
            }

            id = R.id.tvMicSelectState;
            TextView tvMicSelectState = (TextView) ViewLookup.findView(rootView, R.id.tvMicSelectState);
            if (tvMicSelectState == null) {
                break missingId;
            }

            id = R.id.tvSingleTargetName;
            TextView tvSingleTargetName = (TextView) ViewLookup.findView(rootView, R.id.tvSingleTargetName);
            if (tvSingleTargetName == null) {
                break missingId;
            }

            id = R.id.tvSumCoin;
            TextView tvSumCoin = (TextView) ViewLookup.findView(rootView, R.id.tvSumCoin);
            if (tvSumCoin == null) {
                break missingId;
            }

            // vBg, vDivide and vShadeMicSelectLeft are taken as plain Views, so no cast can fail
            // for them; only the null check applies.
            id = R.id.vBg;
            View vBg = ViewLookup.findView(rootView, R.id.vBg);
            if (vBg == null) {
                break missingId;
            }

            id = R.id.vBtnSend;
            TextView vBtnSend = (TextView) ViewLookup.findView(rootView, R.id.vBtnSend);
            if (vBtnSend == null) {
                break missingId;
            }

            id = R.id.vDivide;
            View vDivide = ViewLookup.findView(rootView, R.id.vDivide);
            if (vDivide == null) {
                break missingId;
            }

            id = R.id.vIconHappyCoin;
            ImageView vIconHappyCoin = (ImageView) ViewLookup.findView(rootView, R.id.vIconHappyCoin);
            if (vIconHappyCoin == null) {
                break missingId;
            }

            id = R.id.vIconSumMoney;
            ImageView vIconSumMoney = (ImageView) ViewLookup.findView(rootView, R.id.vIconSumMoney);
            if (vIconSumMoney == null) {
                break missingId;
            }

            id = R.id.vIndicator;
            MagicIndicator vIndicator = (MagicIndicator) ViewLookup.findView(rootView, R.id.vIndicator);
            if (vIndicator == null) {
                break missingId;
            }

            id = R.id.vPanelGifts;
            TBViewPager vPanelGifts = (TBViewPager) ViewLookup.findView(rootView, R.id.vPanelGifts);
            if (vPanelGifts == null) {
                break missingId;
            }

            id = R.id.vShadeMicSelectLeft;
            View vShadeMicSelectLeft = ViewLookup.findView(rootView, R.id.vShadeMicSelectLeft);
            if (vShadeMicSelectLeft == null) {
                break missingId;
            }

            id = R.id.wivBanner;
            VLImgView wivBanner = (VLImgView) ViewLookup.findView(rootView, R.id.wivBanner);
            if (wivBanner == null) {
                break missingId;
            }

            // Last required lookup; reaching the return below means every view was found.
            id = R.id.wivSingleTargetAvatar;
            WebImageView wivSingleTargetAvatar = (WebImageView) ViewLookup.findView(rootView, R.id.wivSingleTargetAvatar);
            if (wivSingleTargetAvatar == null) {
                break missingId;
            }

            // The root itself is cast, not looked up, so a root that is not a RelativeLayout
            // throws ClassCastException here, only after all child lookups have succeeded.
            return new GiftPanelBinding((RelativeLayout) rootView, ctnrCntInfo, ctnrHappyCoin,
                    binding_ctnrLevelInfo, ctnrMicSelect, ctnrOps, ctnrSingleTarget, ctnrSumCoin,
                    ctnrTarget, rvListTarget, tvBagRecord, tvGiftCnt, tvGiftCntOptionArrow,
                    tvHappyCoin, tvMicSelectState, tvSingleTargetName, tvSumCoin, vBg, vBtnSend,
                    vDivide, vIconHappyCoin, vIconSumMoney, vIndicator, vPanelGifts,
                    vShadeMicSelectLeft, wivBanner, wivSingleTargetAvatar);
        }
        // Runs only after a break. It converts the recorded numeric ID into its full resource name
        // so the message is readable; a missing tvSumCoin, for example, puts that entry name in
        // the text.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers never receive a partially bound panel.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
