/*
 * Holds direct references to the views of a user-info layout and builds them from an inflated
 * root. The static bind walks a fixed list of IDs in order, looks each one up under the root and
 * casts it to its expected type. For three types of included layout it wraps the found view in its
 * own binding. The first lookup that comes back null ends the walk and throws a
 * NullPointerException naming that ID's resource. Otherwise all results go to the constructor,
 * which only stores them in public final fields for callers to read alongside getRoot.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlavio.mojito.R;
import com.live.voicebar.ui.member.widget.NameFlagView;
import com.live.voicebar.voicelive.extra_ref.uisupport.weight.RatioFrameLayout;
import com.live.voicebar.voicelive.ui.view.VLAvatarView;
import com.live.voicebar.voicelive.ui.view.VoiceLiveLevelIconView;
import com.live.voicebar.voicelive.ui.view.common.VLImgView;

public final class VoiceLiveUserInfoBinding {
    @NonNull
    public final GiftWallBinding ctnrGiftWall;

    @NonNull
    public final LinearLayout ctnrHostOps;

    @NonNull
    public final LinearLayout ctnrName;

    @NonNull
    public final LinearLayout ctnrNormalOps;

    @NonNull
    public final FrameLayout ctnrOpBlock;

    @NonNull
    public final FrameLayout ctnrOpNormalSendGift;

    @NonNull
    public final FrameLayout ctnrOpSendGift;

    @NonNull
    public final LinearLayout ctnrRelationInfo;

    @NonNull
    public final LinearLayout ctnrSign;

    /**
     * Built the same way as ctnrGiftWall, from the view found under its ID, and exposed as a
     * binding instead of the raw container.
     */
    @NonNull
    public final ToolWallBinding ctnrToolWall;

    @NonNull
    public final LinearLayout ctnrWallInfo;

    @NonNull
    public final RelativeLayout petContainer;

    @NonNull
    public final ImageView petImg;

    @NonNull
    public final TextView petLevel;

    @NonNull
    public final TextView petName;

    @NonNull
    public final TextView tvContributeRank;

    @NonNull
    public final NameFlagView tvNameWrap;

    @NonNull
    public final TextView tvRelationCnt;

    @NonNull
    public final TextView tvRelationTitle;

    @NonNull
    public final TextView tvSign;

    @NonNull
    public final VLAvatarView vAvatar;

    @NonNull
    public final View vBg;

    @NonNull
    public final TextView vBtnDownMic;

    @NonNull
    public final ImageView vBtnEditSign;

    @NonNull
    public final ImageView vBtnMore;

    @NonNull
    public final TextView vBtnReport;

    @NonNull
    public final RatioFrameLayout vCardDecoAboveBg;

    @NonNull
    public final VLImgView vCardDecoImg;

    @NonNull
    public final View vDivideOps;

    @NonNull
    public final TextView vEntrDeco;

    @NonNull
    public final View vFlagBottom;

    @NonNull
    public final ImageView vFlagSex;

    @NonNull
    public final View vFlagTop;

    @NonNull
    public final VoiceLiveLevelIconView vLevelIcon;

    @NonNull
    public final TextView vOpAt;

    @NonNull
    public final TextView vOpAtV2;

    @NonNull
    public final TextView vOpBlock;

    @NonNull
    public final TextView vOpFollow;

    @NonNull
    public final TextView vOpFollowV2;

    @NonNull
    public final TextView vOpNormalSendGift;

    @NonNull
    public final TextView vOpSendGift;

    @NonNull
    public final TextView vOpSendSelfGift;

    @NonNull
    public final TextView vOpUpDownMic;

    /**
     * The three relation items share one binding type, but each is built from its own view ID, so
     * they point at separate subtrees even though their fields have the same names.
     */
    @NonNull
    public final VoiceLiveRelationItemBinding vRelationItem1;

    @NonNull
    public final VoiceLiveRelationItemBinding vRelationItem2;

    @NonNull
    public final VoiceLiveRelationItemBinding vRelationItem3;

    /**
     * Holds the stub itself as found at bind time, not whatever it later inflates. A ViewStub can
     * be inflated only once and then leaves the view tree, so callers should keep the returned
     * view rather than call inflate again.
     */
    @NonNull
    public final ViewStub vSelfLevelInfo;

    @NonNull
    public final ConstraintLayout wealthView;

    public VoiceLiveUserInfoBinding(@NonNull RelativeLayout rootView, @NonNull GiftWallBinding ctnrGiftWall, @NonNull LinearLayout ctnrHostOps, @NonNull LinearLayout ctnrName, @NonNull LinearLayout ctnrNormalOps, @NonNull FrameLayout ctnrOpBlock, @NonNull FrameLayout ctnrOpNormalSendGift, @NonNull FrameLayout ctnrOpSendGift, @NonNull LinearLayout ctnrRelationInfo, @NonNull LinearLayout ctnrSign, @NonNull ToolWallBinding ctnrToolWall, @NonNull LinearLayout ctnrWallInfo, @NonNull RelativeLayout petContainer, @NonNull ImageView petImg, @NonNull TextView petLevel, @NonNull TextView petName, @NonNull TextView tvContributeRank, @NonNull NameFlagView tvNameWrap, @NonNull TextView tvRelationCnt, @NonNull TextView tvRelationTitle, @NonNull TextView tvSign, @NonNull VLAvatarView vAvatar, @NonNull View vBg, @NonNull TextView vBtnDownMic, @NonNull ImageView vBtnEditSign, @NonNull ImageView vBtnMore, @NonNull TextView vBtnReport, @NonNull RatioFrameLayout vCardDecoAboveBg, @NonNull VLImgView vCardDecoImg, @NonNull View vDivideOps, @NonNull TextView vEntrDeco, @NonNull View vFlagBottom, @NonNull ImageView vFlagSex, @NonNull View vFlagTop, @NonNull VoiceLiveLevelIconView vLevelIcon, @NonNull TextView vOpAt, @NonNull TextView vOpAtV2, @NonNull TextView vOpBlock, @NonNull TextView vOpFollow, @NonNull TextView vOpFollowV2, @NonNull TextView vOpNormalSendGift, @NonNull TextView vOpSendGift, @NonNull TextView vOpSendSelfGift, @NonNull TextView vOpUpDownMic, @NonNull VoiceLiveRelationItemBinding vRelationItem1, @NonNull VoiceLiveRelationItemBinding vRelationItem2, @NonNull VoiceLiveRelationItemBinding vRelationItem3, @NonNull ViewStub vSelfLevelInfo, @NonNull ConstraintLayout wealthView) {
      this.rootView = rootView;
      this.ctnrGiftWall = ctnrGiftWall;
      this.ctnrHostOps = ctnrHostOps;
      this.ctnrName = ctnrName;
      this.ctnrNormalOps = ctnrNormalOps;
      this.ctnrOpBlock = ctnrOpBlock;
      this.ctnrOpNormalSendGift = ctnrOpNormalSendGift;
      this.ctnrOpSendGift = ctnrOpSendGift;
      this.ctnrRelationInfo = ctnrRelationInfo;
      this.ctnrSign = ctnrSign;
      this.ctnrToolWall = ctnrToolWall;
      this.ctnrWallInfo = ctnrWallInfo;
      this.petContainer = petContainer;
      this.petImg = petImg;
      this.petLevel = petLevel;
      this.petName = petName;
      this.tvContributeRank = tvContributeRank;
      this.tvNameWrap = tvNameWrap;
      this.tvRelationCnt = tvRelationCnt;
      this.tvRelationTitle = tvRelationTitle;
      this.tvSign = tvSign;
      this.vAvatar = vAvatar;
      this.vBg = vBg;
      this.vBtnDownMic = vBtnDownMic;
      this.vBtnEditSign = vBtnEditSign;
      this.vBtnMore = vBtnMore;
      this.vBtnReport = vBtnReport;
      this.vCardDecoAboveBg = vCardDecoAboveBg;
      this.vCardDecoImg = vCardDecoImg;
      this.vDivideOps = vDivideOps;
      this.vEntrDeco = vEntrDeco;
      this.vFlagBottom = vFlagBottom;
      this.vFlagSex = vFlagSex;
      this.vFlagTop = vFlagTop;
      this.vLevelIcon = vLevelIcon;
      this.vOpAt = vOpAt;
      this.vOpAtV2 = vOpAtV2;
      this.vOpBlock = vOpBlock;
      this.vOpFollow = vOpFollow;
      this.vOpFollowV2 = vOpFollowV2;
      this.vOpNormalSendGift = vOpNormalSendGift;
      this.vOpSendGift = vOpSendGift;
      this.vOpSendSelfGift = vOpSendSelfGift;
      this.vOpUpDownMic = vOpUpDownMic;
      this.vRelationItem1 = vRelationItem1;
      this.vRelationItem2 = vRelationItem2;
      this.vRelationItem3 = vRelationItem3;
      this.vSelfLevelInfo = vSelfLevelInfo;
      this.wealthView = wealthView;
    }

    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public static VoiceLiveUserInfoBinding bind(@NonNull View rootView) {
      // Set just before each lookup, so when a null result breaks out of the block it still holds
      // the ID that failed. It is the only state shared between the block and the error path after
      // it.
      int id;
      // Labeled block: every failed check breaks to the code after it, and only the return at its
      // end avoids the throw. The method therefore either succeeds or reports exactly one ID.
      missingId: {
        // Lookups run in the order written here, and if several IDs are missing only the first one
        // met is reported. For example, a layout lacking both ctnrName and tvSign names ctnrName.
        id = R.id.ctnrGiftWall;
        View ctnrGiftWall = ViewLookup.findView(rootView, id);
        if (ctnrGiftWall == null) {
          // Breaking here leaves id equal to R.id.ctnrGiftWall, which the code after the block
          // turns into a resource name.
          break missingId;
        }
        // The nested binding is built at once, before any later lookup. An exception from it
        // propagates straight out of bind, and if a later ID is missing this binding is simply
        // dropped.
        GiftWallBinding binding_ctnrGiftWall = GiftWallBinding.bind(ctnrGiftWall);

        id = R.id.ctnrHostOps;
        // The cast is applied to the lookup result before the null check; a null casts without
        // error, so a missing view still reaches the check below.
        LinearLayout ctnrHostOps = (LinearLayout) ViewLookup.findView(rootView, id);
        if (ctnrHostOps == null) {
          break missingId;
        }

        id = R.id.ctnrName;
        LinearLayout ctnrName = (LinearLayout) ViewLookup.findView(rootView, id);
        if (ctnrName == null) {
          break missingId;
        }

        id = R.id.ctnrNormalOps;
        LinearLayout ctnrNormalOps = (LinearLayout) ViewLookup.findView(rootView, id);
        if (ctnrNormalOps == null) {
          break missingId;
        }

        id = R.id.ctnrOpBlock;
        FrameLayout ctnrOpBlock = (FrameLayout) ViewLookup.findView(rootView, id);
        if (ctnrOpBlock == null) {
          break missingId;
        }

        id = R.id.ctnrOpNormalSendGift;
        FrameLayout ctnrOpNormalSendGift = (FrameLayout) ViewLookup.findView(rootView, id);
        if (ctnrOpNormalSendGift == null) {
          break missingId;
        }

        id = R.id.ctnrOpSendGift;
        FrameLayout ctnrOpSendGift = (FrameLayout) ViewLookup.findView(rootView, id);
        if (ctnrOpSendGift == null) {
          break missingId;
        }

        id = R.id.ctnrRelationInfo;
        LinearLayout ctnrRelationInfo = (LinearLayout) ViewLookup.findView(rootView, id);
        if (ctnrRelationInfo == null) {
          break missingId;
        }

        id = R.id.ctnrSign;
        LinearLayout ctnrSign = (LinearLayout) ViewLookup.findView(rootView, id);
        if (ctnrSign == null) {
          break missingId;
        }

        id = R.id.ctnrToolWall;
        View ctnrToolWall = ViewLookup.findView(rootView, id);
        if (ctnrToolWall == null) {
          break missingId;
        }
        // Same pattern as the gift wall: the raw container is looked up as a plain View and only
        // the binding built from it is kept.
        ToolWallBinding binding_ctnrToolWall = ToolWallBinding.bind(ctnrToolWall);

        id = R.id.ctnrWallInfo;
        LinearLayout ctnrWallInfo = (LinearLayout) ViewLookup.findView(rootView, id);
        if (ctnrWallInfo == null) {
          break missingId;
        }

        id = R.id.petContainer;
        RelativeLayout petContainer = (RelativeLayout) ViewLookup.findView(rootView, id);
        if (petContainer == null) {
          break missingId;
        }

        id = R.id.petImg;
        ImageView petImg = (ImageView) ViewLookup.findView(rootView, id);
        if (petImg == null) {
          break missingId;
        }

        id = R.id.petLevel;
        TextView petLevel = (TextView) ViewLookup.findView(rootView, id);
        if (petLevel == null) {
          break missingId;
        }

        id = R.id.petName;
        TextView petName = (TextView) ViewLookup.findView(rootView, id);
        if (petName == null) {
          break missingId;
        }

        id = R.id.tvContributeRank;
        TextView tvContributeRank = (TextView) ViewLookup.findView(rootView, id);
        if (tvContributeRank == null) {
          break missingId;
        }

        id = R.id.tvNameWrap;
        // Cast to a project view class: if the layout declares a different view class under this
        // ID, this line throws ClassCastException rather than the missing-view error.
        NameFlagView tvNameWrap = (NameFlagView) ViewLookup.findView(rootView, id);
        if (tvNameWrap == null) {
          break missingId;
        }

        id = R.id.tvRelationCnt;
        TextView tvRelationCnt = (TextView) ViewLookup.findView(rootView, id);
        if (tvRelationCnt == null) {
          break missingId;
        }

        id = R.id.tvRelationTitle;
        TextView tvRelationTitle = (TextView) ViewLookup.findView(rootView, id);
        if (tvRelationTitle == null) {
          break missingId;
        }

        id = R.id.tvSign;
        TextView tvSign = (TextView) ViewLookup.findView(rootView, id);
        if (tvSign == null) {
          break missingId;
        }

        id = R.id.vAvatar;
        VLAvatarView vAvatar = (VLAvatarView) ViewLookup.findView(rootView, id);
        if (vAvatar == null) {
          break missingId;
        }

        id = R.id.vBg;
        // Kept as a plain View with no cast, so any view class declared under this ID is accepted;
        // only its presence is checked.
        View vBg = ViewLookup.findView(rootView, id);
        if (vBg == null) {
          break missingId;
        }

        id = R.id.vBtnDownMic;
        TextView vBtnDownMic = (TextView) ViewLookup.findView(rootView, id);
        if (vBtnDownMic == null) {
          break missingId;
        }

        id = R.id.vBtnEditSign;
        ImageView vBtnEditSign = (ImageView) ViewLookup.findView(rootView, id);
        if (vBtnEditSign == null) {
          break missingId;
        }

        id = R.id.vBtnMore;
        ImageView vBtnMore = (ImageView) ViewLookup.findView(rootView, id);
        if (vBtnMore == null) {
          break missingId;
        }

        id = R.id.vBtnReport;
        TextView vBtnReport = (TextView) ViewLookup.findView(rootView, id);
        if (vBtnReport == null) {
          break missingId;
        }

        id = R.id.vCardDecoAboveBg;
        RatioFrameLayout vCardDecoAboveBg = (RatioFrameLayout) ViewLookup.findView(rootView, id);
        if (vCardDecoAboveBg == null) {
          break missingId;
        }

        id = R.id.vCardDecoImg;
        VLImgView vCardDecoImg = (VLImgView) ViewLookup.findView(rootView, id);
        if (vCardDecoImg == null) {
          break missingId;
        }

        id = R.id.vDivideOps;
        View vDivideOps = ViewLookup.findView(rootView, id);
        if (vDivideOps == null) {
          break missingId;
        }

        id = R.id.vEntrDeco;
        TextView vEntrDeco = (TextView) ViewLookup.findView(rootView, id);
        if (vEntrDeco == null) {
          break missingId;
        }

        id = R.id.vFlagBottom;
        View vFlagBottom = ViewLookup.findView(rootView, id);
        if (vFlagBottom == null) {
          break missingId;
        }

        id = R.id.vFlagSex;
        ImageView vFlagSex = (ImageView) ViewLookup.findView(rootView, id);
        if (vFlagSex == null) {
          break missingId;
        }

        id = R.id.vFlagTop;
        View vFlagTop = ViewLookup.findView(rootView, id);
        if (vFlagTop == null) {
          break missingId;
        }

        id = R.id.vLevelIcon;
        VoiceLiveLevelIconView vLevelIcon = (VoiceLiveLevelIconView) ViewLookup.findView(rootView, id);
        if (vLevelIcon == null) {
          break missingId;
        }

        id = R.id.vOpAt;
        TextView vOpAt = (TextView) ViewLookup.findView(rootView, id);
        if (vOpAt == null) {
          break missingId;
        }

        id = R.id.vOpAtV2;
        // The V2 variant is a separate required ID, so a layout holding only vOpAt still fails
        // here.
        TextView vOpAtV2 = (TextView) ViewLookup.findView(rootView, id);
        if (vOpAtV2 == null) {
          break missingId;
        }

        id = R.id.vOpBlock;
        TextView vOpBlock = (TextView) ViewLookup.findView(rootView, id);
        if (vOpBlock == null) {
          break missingId;
        }

        id = R.id.vOpFollow;
        TextView vOpFollow = (TextView) ViewLookup.findView(rootView, id);
        if (vOpFollow == null) {
          break missingId;
        }

        id = R.id.vOpFollowV2;
        TextView vOpFollowV2 = (TextView) ViewLookup.findView(rootView, id);
        if (vOpFollowV2 == null) {
          break missingId;
        }

        id = R.id.vOpNormalSendGift;
        TextView vOpNormalSendGift = (TextView) ViewLookup.findView(rootView, id);
        if (vOpNormalSendGift == null) {
          break missingId;
        }

        id = R.id.vOpSendGift;
        TextView vOpSendGift = (TextView) ViewLookup.findView(rootView, id);
        if (vOpSendGift == null) {
          break missingId;
        }

        id = R.id.vOpSendSelfGift;
        TextView vOpSendSelfGift = (TextView) ViewLookup.findView(rootView, id);
        if (vOpSendSelfGift == null) {
          break missingId;
        }

        id = R.id.vOpUpDownMic;
        TextView vOpUpDownMic = (TextView) ViewLookup.findView(rootView, id);
        if (vOpUpDownMic == null) {
          break missingId;
        }

        id = R.id.vRelationItem1;
        View vRelationItem1 = ViewLookup.findView(rootView, id);
        if (vRelationItem1 == null) {
          break missingId;
        }
        // Each relation item is bound right after its own lookup. If vRelationItem2 is missing,
        // the binding for item 1 has already been built and is then discarded with the throw.
        VoiceLiveRelationItemBinding binding_vRelationItem1 = VoiceLiveRelationItemBinding.bind(vRelationItem1);

        id = R.id.vRelationItem2;
        View vRelationItem2 = ViewLookup.findView(rootView, id);
        if (vRelationItem2 == null) {
          break missingId;
        }
        VoiceLiveRelationItemBinding binding_vRelationItem2 = VoiceLiveRelationItemBinding.bind(vRelationItem2);

        id = R.id.vRelationItem3;
        View vRelationItem3 = ViewLookup.findView(rootView, id);
        if (vRelationItem3 == null) {
          break missingId;
        }
        VoiceLiveRelationItemBinding binding_vRelationItem3 = VoiceLiveRelationItemBinding.bind(vRelationItem3);

        id = R.id.vSelfLevelInfo;
        // Only the stub's presence is checked; bind does not inflate it.
        ViewStub vSelfLevelInfo = (ViewStub) ViewLookup.findView(rootView, id);
        if (vSelfLevelInfo == null) {
          break missingId;
        }

        id = R.id.wealthView;
        // Last lookup, so reaching the return below means every ID was found.
        ConstraintLayout wealthView = (ConstraintLayout) ViewLookup.findView(rootView, id);
        if (wealthView == null) {
          break missingId;
        }

        // The root is cast only here. The argument order must match the constructor's parameter
        // order exactly, because several neighbours share a type and a swap would compile but wire
        // the wrong view to a field.
        return new VoiceLiveUserInfoBinding((RelativeLayout) rootView, binding_ctnrGiftWall,
            ctnrHostOps, ctnrName, ctnrNormalOps, ctnrOpBlock, ctnrOpNormalSendGift, ctnrOpSendGift,
            ctnrRelationInfo, ctnrSign, binding_ctnrToolWall, ctnrWallInfo, petContainer, petImg,
            petLevel, petName, tvContributeRank, tvNameWrap, tvRelationCnt, tvRelationTitle, tvSign,
            vAvatar, vBg, vBtnDownMic, vBtnEditSign, vBtnMore, vBtnReport, vCardDecoAboveBg, vCardDecoImg,
            vDivideOps, vEntrDeco, vFlagBottom, vFlagSex, vFlagTop, vLevelIcon, vOpAt, vOpAtV2,
            vOpBlock, vOpFollow, vOpFollowV2, vOpNormalSendGift, vOpSendGift, vOpSendSelfGift,
            vOpUpDownMic, binding_vRelationItem1, binding_vRelationItem2, binding_vRelationItem3,
            vSelfLevelInfo, wealthView);
      }
      // Turns the saved numeric ID into its full resource name for the message. getResourceName
      // itself throws Resources.NotFoundException if the ID has no resource, and that would
      // replace this error.
      String missingId = rootView.getResources().getResourceName(id);
      // The message joins a fixed prefix with that name; a missing tvSign, for example, yields a
      // name of the form package:id/tvSign after the prefix.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  
}
