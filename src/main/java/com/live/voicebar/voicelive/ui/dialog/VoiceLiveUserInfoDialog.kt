/*
 * A profile card dialog for one member of a voice room, with buttons to act on that member.
 * ignoreAction is the entry point: it stores the room and target and fills the card from whatever
 * member data is already known. It then requests the full user detail and schedules a 200 ms
 * fallback that shows the card even if the detail has not arrived. Buttons call the replaceable
 * action lambdas, so a caller can swap behaviour without touching the listeners. refresh
 * recomputes which controls are visible from the viewer's role and the target's state, and every
 * fetch result ends in a tracking report.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.biz.member.VLMemberSignInfo
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.ui.main.MainActivity
import com.solvevio.voice_live.VoiceLiveEngine
import com.live.voicebar.voicelive.extra_ref.SchemeUtils
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.net.bean.VLRelationItem
import com.live.voicebar.voicelive.net.bean.VoiceLiveRoomUserDetailJson
import com.live.voicebar.voicelive.net.bean.VoiceLiveUserLevelConfig
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.live.voicebar.widget.glide.loadImageSource
import unnamed.BaseDialog
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.IntentTargetHelper
import unnamed.MainHandler
import unnamed.PetHelper
import unnamed.VoiceLiveRelationItemBinding
import unnamed.toMember
import com.live.voicebar.voicelive.extra_ref.subscribeFlow
import unnamed.ToastUtils
import unnamed.UserOpHelper
import unnamed.VoiceLiveLevelBinding
import unnamed.VoiceLiveMemberPicker
import unnamed.VoiceLiveTrackHelper
import unnamed.VoiceLiveUserInfoBinding
import java.util.HashMap

class VoiceLiveUserInfoDialog(
    context: Context, dimColor: Int
) : BaseDialog(context, dimColor) {
    override fun getLayoutResId(): Int = R.layout.dialog_voicelive_user_info
    internal val mView = VoiceLiveUserInfoBinding.bind(contentView)

    /**
     * Read from the manager's current config on every access, so a config swap is picked up on the
     * next refresh without reassigning anything here.
     */
    private val mLevelConfig: VoiceLiveUserLevelConfig?
        get() = VoiceLiveMgr.currentConfig?.contributeConfig
    /**
     * Stays null until the self level stub inflates; the inflate listener in init is the only
     * place it is set.
     */
    private var levelBinding: VoiceLiveLevelBinding? = null
    internal var opMoreDialog: VoiceLiveUserOpMoreDialog? = null

    /**
     * Set only by ignoreAction; every room-derived property below falls back to null, 0 or false
     * until then.
     */
    private var roomData: RoomData? = null
    internal val roomDetail: RoomDetailJson?
        get() = roomData?.roomDetail
    internal var targetMid: Long = 0L
    internal var loadingDialog: android.app.Dialog? = null
    internal val roomId: Long
        get() = roomDetail?.roomId ?: 0L
    internal val sApi: VoiceLiveApi
        get() = VoiceLiveMgr.apiService
    private val selfId: Long
        get() = VoiceLiveMgr.getMid()

    // The member's own id wins unless it is 0, then the id passed in by the caller
    internal val userId: Long
        get() = member?.id?.takeIf { it != 0L } ?: targetMid
    internal var member: MemberJson? = null
    internal var userDetail: VoiceLiveRoomUserDetailJson? = null
    /**
     * False while no room is bound, because the null check collapses to false rather than
     * throwing.
     */
    internal val hasMicForUser: Boolean
        get() = roomDetail?.hasMic(userId) == true
    internal val isSelfSpeakDisabled: Boolean
        get() = roomDetail?.findMicByUid(userId)?.isBlocked == true
    internal val isFollowedByUser: Boolean
        get() = userDetail?.isFollowed == true

    /**
     * A toggle: when the target holds a mic they are kicked off it, otherwise the lock call is
     * made with 0 as its last argument. The dialog closes in both cases.
     */
    var actionInviteUpMic: () -> Unit = {
        if (hasMicForUser) {
            VoiceLiveEngine.roomBiz.kickOutMic(userId)
        } else {
            sApi.lockMicPosition(roomId, userId, 0).subscribeFlow()
        }
        dismiss()
    }
    var actionUpdSign: (VLMemberSignInfo?) -> Unit = VoiceLiveUserInfoDialogActionUpdSignClosure
    /**
     * Passes the inverse of the target's current mic block flag, so one button both blocks and
     * unblocks.
     */
    var actionBlock: () -> Unit = {
        VoiceLiveMgr.blockMic(!isSelfSpeakDisabled, roomId, userId)
        dismiss()
    }
    var actionKickOut: () -> Unit = VoiceLiveUserInfoDialogActionKickOutClosure(context, this)
    var actionBlockKickOut: () -> Unit = VoiceLiveUserInfoDialogActionBlockKickOutClosure(context, this)
    var actionSendGift: () -> Unit = VoiceLiveUserInfoDialogActionSendGiftClosure
    var actionChat: () -> Unit = {
        member.toMember()?.let { MainActivity.openChatActivity(context, it, null, null) }
    }
    var actionVisit: () -> Unit = VoiceLiveUserInfoDialogActionVisitClosure(context, this)
    /**
     * isSub is taken before the call, so the callback gets the state that was requested, not
     * whatever the detail says afterwards.
     */
    var actionFollow: () -> Unit = {
        val isSub = !isFollowedByUser
        VoiceLiveMgr.follow(context, userId, isSub, roomId, VoiceLiveUserInfoDialogActionFollowClosure1x1(this, isSub))
    }
    var actionAt: (() -> Unit)? = null
    /**
     * Inverts the member's current speak-disabled flag, so the same menu entry bans or unbans. A
     * null member counts as not banned, so the first tap bans.
     */
    var actionBanChat: () -> Unit = {
        val isBan = !(member?.isSpeakDisabled == true)
        VoiceLiveEngine.roomBiz.banUserChat(userId, isBan, VoiceLiveUserInfoDialogActionBanChatClosure1x1(isBan, this))
    }
    /**
     * Hosts get a revoke call with false; everyone else opens the member picker instead of acting
     * on this member directly.
     */
    var actionInviteManager: () -> Unit = {
        if (member?.isHost == true) {
            VoiceLiveEngine.roomBiz.setManager(member?.id ?: 0L, false, VoiceLiveUserInfoDialogActionInviteManagerClosure1x1(this))
        } else {
            VoiceLiveMemberPicker(context).apply { bindContent(true, VoiceLiveUserInfoDialogActionInviteManagerClosure1x2(this@VoiceLiveUserInfoDialog)) }.dialog.show()
        }
    }

    var actionInviteCp: (MemberJson) -> Unit = VoiceLiveUserInfoDialogActionInviteCpClosure
    var actionInviteRelation: (MemberJson) -> Unit = VoiceLiveUserInfoDialogActionInviteRelationClosure

    // Shows the dialog after a short delay unless the user detail arrives first
    private var delayedShown = false
    /**
     * Posted by ignoreAction with a 200 ms delay. Setting delayedShown stops fetchUserDetail from
     * showing the dialog a second time when the detail arrives later.
     */
    internal val dismissRunnable = Runnable {
        delayedShown = true
        super.show()
    }

    init {
        mView.vLevelIcon.setOnClickListener {
            VoiceLiveHelper.openLevelWebPage(context, "userdialog")
        }
        // The listener runs when the stub first inflates, which happens during the visibility
        // change in uiLevelInfo, so levelBinding is filled before it is used there.
        mView.vSelfLevelInfo.setOnInflateListener { _, v ->
            v.setOnClickListener {
                VoiceLiveHelper.openLevelWebPage(context, "userdialog")
            }
            levelBinding = VoiceLiveLevelBinding.bind(v)
        }

        mView.vCardDecoImg.apply {
            aspectRatioWH = 1.6741f
            setScaleType(ImageView.ScaleType.CENTER_CROP)
            clipToOutline = true
        }
        bindAction()
    }

    /**
     * Tapping the dimmed root dismisses the dialog. The empty listener on vBg consumes taps on the
     * card itself so they do not reach the root.
     */
    fun bindAction() {
        mView.root.setOnClickListener { dismiss() }
        mView.vBg.setOnClickListener { }
        mView.vAvatar.setOnClickListener { actionVisit.invoke() }
        mView.vFlagSex.setOnClickListener { mView.vAvatar.callOnClick() }
        // Own signature opens the editor; another member's signature opens its target through
        // UserOpHelper.
        mView.tvSign.setOnClickListener {
            if (isSelfView) {
                mView.vBtnEditSign.callOnClick()
            } else {
                UserOpHelper.openRoom(context, member?.signInfo?.target)
            }
        }
        mView.vBtnEditSign.setOnClickListener { actionUpdSign.invoke(member?.signInfo) }
        mView.vOpUpDownMic.setOnClickListener { actionInviteUpMic.invoke() }
        mView.vOpBlock.setOnClickListener { actionBlock.invoke() }
        mView.vOpSendGift.setOnClickListener { actionSendGift.invoke() }
        mView.vOpNormalSendGift.setOnClickListener { actionSendGift.invoke() }
        mView.vOpSendSelfGift.setOnClickListener { actionSendGift.invoke() }
        mView.vOpFollow.setOnClickListener { actionFollow.invoke() }
        mView.vOpFollowV2.setOnClickListener { actionFollow.invoke() }
        mView.vOpAt.setOnClickListener { actionAt?.invoke() }
        mView.vOpAtV2.setOnClickListener { actionAt?.invoke() }
        mView.vBtnMore.setOnClickListener { showMoreOpDialog() }
        mView.vBtnReport.setOnClickListener {
            member?.let {
                UserOpHelper.openReport(context, roomId, member = it)
            }
        }
        mView.vBtnDownMic.setOnClickListener {
            VoiceLiveEngine.roomBiz.downMic(selfId, VoiceLiveUserInfoDialogBindActionClosure18x1(this))
        }
        mView.vEntrDeco.setOnClickListener {
            VoiceLiveMgr.currentConfig?.decoUrl?.takeIf { it.isNotEmpty() }?.let {
                SchemeUtils.openUri(context, Uri.parse(it), null)
            }
        }
        mView.ctnrRelationInfo.setOnClickListener {
            UserOpHelper.openRoom(context, userDetail?.relations?.relationH5Url)
        }

        mView.vRelationItem1.bindAction()
        mView.vRelationItem2.bindAction()
        mView.vRelationItem3.bindAction()
    }

    /**
     * Each relation row reads its VLRelationItem from the R.id.tag_data tag, and rows without a
     * tag ignore clicks. A CP row first tries the CP space page and stops only if
     * VoiceLiveHelper.openUrl returns true. Otherwise the row tracks the click and falls through
     * to the shared relation container.
     */
    fun VoiceLiveRelationItemBinding.bindAction() {
        root.setOnClickListener { view ->
            val info = root.getTag(R.id.tag_data) as? VLRelationItem ?: return@setOnClickListener
            if (info.isCp) {
                VoiceLiveTrackHelper.trackCpCardClick(context)
                if (VoiceLiveHelper.openUrl(view.context, VoiceLiveMgr.currentConfig?.getCpSpaceUrl(), userId)) {
                    return@setOnClickListener
                }
            }
            VoiceLiveTrackHelper.popupClick(context, if (info.isCp) 1 else 2, 2)
            mView.ctnrRelationInfo.callOnClick()
        }
        vBtnInvite.setOnClickListener {
            val item = root.getTag(R.id.tag_data) as? VLRelationItem ?: return@setOnClickListener
            if (item.isCp) {
                inviteCp(item)
            } else {
                inviteRelation(item)
            }
        }
    }

    val user: MemberJson?
        get() = member

    fun showMoreOpDialog() {
        // The current lambdas are copied when the menu is built, so reassigning an action later
        // does not affect a menu that is already open.
        opMoreDialog = VoiceLiveUserOpMoreDialog(context).apply {
            actionBanChat = this@VoiceLiveUserInfoDialog.actionBanChat
            actionKickOut = this@VoiceLiveUserInfoDialog.actionKickOut
            actionBlockKickOut = this@VoiceLiveUserInfoDialog.actionBlockKickOut
            actionInviteManager = this@VoiceLiveUserInfoDialog.actionInviteManager
            actionReport = {
                this@VoiceLiveUserInfoDialog.mView.vBtnReport.callOnClick()
            }
        }
        // A null manage text is passed for viewers who are not the room owner.
        val manageText = if (isSelfAdmin) {
            if (member?.isHost == true) "管理撤销" else "管理邀请"
        } else {
            null
        }
        val banChatText = if (member?.isSpeakDisabled == true) "解除禁言" else "禁言"
        // The close callback clears opMoreDialog, so the field is non-null only while a menu is
        // open.
        opMoreDialog?.showBanChat(manageText, banChatText) {
            opMoreDialog = null
        }
    }

    /**
     * Checks run in order: no room bound, feature off globally, then tracking, room CP disabled,
     * and a confession in progress. A failing check stops the chain, and every check after the
     * first shows a toast.
     */
    fun inviteCp(item: VLRelationItem) {
        if (roomData == null) {
            return
        }
        if (VoiceLiveMgr.currentConfig?.cpEnable != true) {
            ToastUtils.show("该功能更新中～ 敬请期待")
            return
        }
        val selfCp = userId == selfId
        VoiceLiveTrackHelper.popupClick(context, 1, if (selfCp) 0 else 1)

        if (roomDetail?.roomInfo?.isCpEnabled == false) {
            ToastUtils.show("啊哦～该营地暂未开启CP邀请")
            return
        }
        if (roomDetail?.cpInfo?.isBusy() == true) {
            ToastUtils.show("营地内正在有人表白哦～ 请稍等试试～")
            return
        }
        // When viewing their own card the viewer picks a room member to invite. Otherwise the
        // invitation goes straight to the member shown.
        if (selfCp) {
            VoiceLiveTrackHelper.popupInviteDialog(context, "expose", 1)
            dismiss()
            val type = item.relationType!!
            toSelectMemberInviteRelation(type)
        } else {
            dismiss()
            member?.let {
                actionInviteCp.invoke(it)
            }
        }
    }

    fun inviteRelation(item: VLRelationItem) {
        val selfCp = userId == selfId
        VoiceLiveTrackHelper.popupClick(context, 2, if (selfCp) 0 else 1)
        if (selfCp) {
            dismiss()
            val type = item.relationType!!
            toSelectMemberInviteRelation(type)
            VoiceLiveTrackHelper.popupInviteDialog(context, "expose", 2)
        } else {
            dismiss()
            member?.let {
                actionInviteRelation.invoke(it)
            }
        }
    }

    /**
     * Members already in the target's relations are offered as the excluded list, minus the target
     * themselves. The viewer's own id goes in as a separate array. The chosen user is routed to
     * the CP or relation action by comparing type with VLRelationItem.cpType.
     */
    fun toSelectMemberInviteRelation(type: String) {
        val isCP = type == VLRelationItem.cpType
        val tip = if (isCP) "CP" else "搭子"
        val info = VoiceLiveUserListDialog.DialogInfo(
            "邀请本房成员成为${tip}", "邀请需要双方在同一营地才能发起", "${tip}邀请", userDetail?.relations?.collectMemberIds(null)?.filter { it != userId }
        )
        VoiceLiveUserListDialog(
            context,
            1, longArrayOf(selfId), info
        ) { user: MemberJson ->
            VoiceLiveTrackHelper.popupInviteDialog(context, "click", if (isCP) 1 else 2)
            if (isCP) {
                actionInviteCp.invoke(user)
            } else {
                actionInviteRelation.invoke(user)
            }
        }.show(roomData!!)
    }

    /**
     * showSwitch is false when the target owns the room or is a host. Example: the viewer is not
     * the owner, selfIsSpeakDisable is 0, and the target is a plain non-official member. Then More
     * is shown, Report is hidden, and the host ops row is used. isEnableSpeak is false when no
     * room is bound.
     */
    fun refresh(isRefreshList: Boolean = false) {
        val isSelfAdmin = isSelfAdmin
        val isEnableSpeak = roomDetail?.selfIsSpeakDisable == 0
        val isSelf = isSelfView
        val showSwitch = roomDetail?.isRoomOwner(userId) != true && member?.isHost != true
        mView.vAvatar.bindMember(member)
        mView.vFlagSex.isSelected = member?.isFemale == true
        mView.vFlagSex.visibility = if (member?.isOfficial == false) View.VISIBLE else View.GONE
        mView.tvNameWrap.setLiveMember(member)

        uiLevelInfo()
        mView.vEntrDeco.visibility = if (isSelf && !VoiceLiveMgr.currentConfig?.decoUrl.isNullOrEmpty()) View.VISIBLE else View.GONE

        mView.vBtnMore.visibility = if (!isSelf && (isSelfAdmin || (isEnableSpeak && showSwitch)) && !this.isHostOfMember) View.VISIBLE else View.GONE
        // Report only appears when More is hidden, because the More menu has its own report entry
        // through actionReport.
        mView.vBtnReport.visibility = if (!isSelf && mView.vBtnMore.visibility != View.VISIBLE && !VoiceLiveMgr.currentConfig?.reportUrl.isNullOrEmpty() && !this.isHostOfMember) View.VISIBLE else View.GONE

        mView.vBtnDownMic.visibility = if (isSelf && !isSelfAdmin && roomDetail?.hasMic(selfId) == true) View.VISIBLE else View.GONE

        mView.vDivideOps.visibility = View.VISIBLE

        // Both op rows are reset to GONE first, so exactly one ends up shown for another member's
        // card.
        mView.ctnrHostOps.visibility = View.GONE
        mView.ctnrNormalOps.visibility = View.GONE

        if (!isSelf) {
            mView.vOpSendSelfGift.visibility = View.GONE
            if (isSelfAdmin || (isEnableSpeak && showSwitch)) {
                mView.ctnrHostOps.visibility = View.VISIBLE
            } else {
                mView.ctnrNormalOps.visibility = View.VISIBLE
            }
        } else {
            // INVISIBLE rather than GONE keeps the normal row's space on the viewer's own card, so
            // the layout height does not change.
            mView.ctnrNormalOps.visibility = View.INVISIBLE
            mView.vOpSendSelfGift.visibility = View.VISIBLE
        }

        mView.vOpAt.visibility = if (userId == selfId) View.GONE else View.VISIBLE
        mView.vOpAtV2.visibility = mView.vOpAt.visibility

        setLevelIconText(isRefreshList)
    }

    val isSelfView: Boolean get() = selfId == userId

    val isHostOfMember: Boolean get() = member?.isOfficial == true

    val isSelfAdmin: Boolean get() = roomDetail?.isRoomOwner(selfId) == true

    @SuppressLint("SetTextI18n")
    fun uiLevelInfo() {
        mView.vLevelIcon.visibility = View.GONE
        mView.vSelfLevelInfo.visibility = View.GONE
        mView.tvContributeRank.visibility = View.GONE
        member ?: return
        if (!this.isHostOfMember) {
            if (isSelfView) {
                // The self panel needs both a level config and a UI entry for the member's rank;
                // without either, the level section ends here and the pet block is not updated.
                mLevelConfig ?: return
                if (mLevelConfig?.findUiConfig(member!!.expsRank) == null) {
                    return
                }
                mView.vSelfLevelInfo.visibility = View.VISIBLE
                levelBinding?.let {
                    it.vLevelIcon.setLevel(member?.expsRank, true)
                    it.vLevelProgress.updateLevel(member!!.expsRank, member!!.exps, 0, true)
                }
            } else {
                mView.vLevelIcon.visibility = View.VISIBLE
                mView.vLevelIcon.setLevel(member!!.expsRank)
            }
            // Rank 0 shows the wealth label only on the viewer's own card; any other rank shows it
            // for everyone.
            if (member!!.expsRank == 0) {
                if (isSelfView) {
                    mView.tvContributeRank.visibility = View.VISIBLE
                    mView.tvContributeRank.text = "财富等级："
                } else {
                    mView.tvContributeRank.visibility = View.GONE
                }
            } else {
                mView.tvContributeRank.visibility = View.VISIBLE
                mView.tvContributeRank.text = "财富等级："
            }
        }
        mView.petName.text = member!!.petName
        mView.petLevel.text = "Lv ${member!!.expsRank}"
        mView.petImg.loadImageSource(Uri.parse(PetHelper.getPetImageUrl(member!!.expsRank)))
        // The new-task flag is added only when no Activity can be found behind the dialog's
        // context, before the browser is started.
        mView.petContainer.setOnClickListener {
            val i = Intent(context, BrowserActivity::class.java)
            VoiceLiveUserInfoDialogUiLevelInfoClosure2x1.invoke(i)
            val activity = ContextUtils.findActivity(context)
            if (activity == null) {
                IntentFallback.addNewTaskFlag(i)
            }
            IntentTargetHelper.attachTarget(i, context, BrowserActivity::class.java)
            context.startActivity(i, null)
        }
    }

    internal fun showOpFollow() {
        updateFollowText(mView.vOpFollow)
        updateFollowText(mView.vOpFollowV2)
    }

    fun refreshFollow() {
        updateFollowText(mView.vOpFollow)
        updateFollowText(mView.vOpFollowV2)
    }

    /**
     * Mutual follow overrides the plain followed or not-followed text, so a mutual pair always
     * reads as mutual.
     */
    fun updateFollowText(textView: TextView) {
        var text = if (isFollowedByUser) "已关注" else "+关注"
        text = if (isMutualFollow) "互相关注" else text
        textView.text = text
    }

    val isMutualFollow: Boolean
        get() = userDetail?.member?.isMutualFollow == true

    /**
     * Called at the end of refresh. It redraws the card frame and the mic and block labels from
     * current room state before hiding the relation and signature blocks.
     */
    fun setLevelIconText(isRefreshList: Boolean) {
        updateBubble()
        //抱上麦
        mView.vOpUpDownMic.text = if (hasMicForUser) "抱下麦" else "抱上麦"
        mView.vFlagBottom.visibility = if (hasMicForUser) View.VISIBLE else View.GONE
        //封麦文案
        mView.vOpBlock.text = if (isSelfSpeakDisabled) "解除封麦" else "封麦"
        refreshDecorations()
        refreshBadges()

        // On the first refresh from ignoreAction the relation block becomes INVISIBLE, keeping its
        // space while the detail loads; later refreshes use GONE.
        hideRelation(if (isRefreshList) View.INVISIBLE else View.GONE) //关系文案
        hideSign() //签名文案
    }

    fun refreshDecorations() {
    }

    fun refreshBadges() {
    }

    fun hideRelation(visibility: Int) {
        mView.ctnrRelationInfo.visibility = visibility
    }

    fun hideSign(visibility: Int = View.GONE) {
        mView.ctnrSign.visibility = View.GONE
    }

    /**
     * Errors and details for a different member only send the tracking report. A matching detail
     * replaces member and pushes it to the engine. It then refreshes the card and, if the 200 ms
     * fallback has not yet fired, cancels it and shows the dialog at once.
     */
    fun fetchUserDetail() {
        VoiceLiveMgr.apiService.getUserDetail(roomId, userId).subscribeFlowNext({ _: Throwable ->
            showTargetRoomDialog()
        }) { detail: VoiceLiveRoomUserDetailJson? ->
            if (detail == null || detail.memberId != userId) {
                showTargetRoomDialog()
                return@subscribeFlowNext
            }
            userDetail = detail
            member = userDetail?.member
            VoiceLiveMgr.getEngine()?.updateMember(detail.member)
            refresh()
            showOpFollow()
            if (!isShowing() && !delayedShown) {
                MainHandler.removeCallbacks(dismissRunnable)
                show()
            }
            showTargetRoomDialog()
        }
    }

    /**
     * Only a tracking report: each flag is read from what is currently visible or from the
     * relation list.
     */
    internal fun showTargetRoomDialog() {
        val attr: MutableMap<String, Any> = HashMap()
        val userLDetail = userDetail
        val cpInfo = userLDetail?.relations?.list?.find { it.isCp }
        attr["showLevelIcon"] =
            if (mView.vLevelIcon.visibility == View.VISIBLE || levelBinding?.root?.visibility == View.VISIBLE) 1 else 0
        attr["giftwall"] = if (mView.ctnrGiftWall.root.visibility == View.VISIBLE) 1 else 0
        attr["showcpcard"] = if (cpInfo != null) 1 else 0
        // 0 when there is no CP entry or the entry already has a partner. Otherwise it is 1 on the
        // viewer's own card and 2 on another's. Example: the target has an empty CP slot and is
        // viewed by someone else, so the value is 2.
        attr["invitecp"] = if ((cpInfo != null && cpInfo.member == null)) if (userId == selfId) 1 else 2 else 0
        attr["showsignature"] = if (mView.ctnrSign.visibility == View.VISIBLE) 1 else 0
        attr["showrelationshipcard"] = if (mView.ctnrRelationInfo.visibility == View.VISIBLE) 1 else 0
        VoiceLiveTrackHelper.trackUserDialogShow(context, attr)
    }

    /**
     * Order matters: state is stored before refresh and the fetch start, and the stale detail is
     * dropped first so the card is not drawn with another member's data. targetMid prefers mid,
     * then member id, then 0; for example mid null and member id 42 gives 42. A missing member is
     * looked up in the room by mid.
     */
    fun ignoreAction(
        roomData: RoomData?,
        mid: Long?,
        member: MemberJson?,
        onDismissAction: () -> Unit
    ) {
        this.roomData = roomData
        this.targetMid = mid ?: member?.id ?: 0L
        this.member = member ?: mid?.let { roomDetail?.findMemberByMid(it) }
        if (this.userDetail != null && this.userDetail?.memberId != userId) {
            this.userDetail = null
        }
        this.refresh(true)
        // Reset before the fetch and the delayed post, so a reused dialog can be shown again by
        // whichever path finishes first.
        delayedShown = false
        this.fetchUserDetail()
        setOnDismissListener { onDismissAction() }
        MainHandler.postDelayed(dismissRunnable, 200L)
    }

    /**
     * Writes the new sign into the member's existing signInfo object, with no copy, then hides the
     * signature block.
     */
    fun updateSignText(url: String?) {
        val signInfo = member?.signInfo
        signInfo?.sign = url
        hideSign()
    }

    /**
     * With no detail loaded, both arguments are null.
     */
    fun updateBubble() {
        val deco = userDetail?.decoInfo
        mView.vCardDecoImg.bindDataFull(deco?.imgInfo, deco?.cardBgUrl)
    }
}
