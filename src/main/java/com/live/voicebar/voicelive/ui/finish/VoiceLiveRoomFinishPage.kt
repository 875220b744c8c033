/*
 * Hosts the room-finish screen as an activity. It reads source and room from the intent extras,
 * picks the owner or normal finish page, and attaches that page to the content container. It then
 * fetches the room's finish info and hands it to whichever page was built. The container comes
 * from the binding made in createErrorView, so loadPage needs that view to exist first.
 */
package com.live.voicebar.voicelive.ui.finish

import android.annotation.SuppressLint
import android.view.View
import com.norlavio.mojito.R
import com.common.AbstractPageView
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BasePageActivity
import unnamed.PageVoiceliveRoomErrorBinding

class VoiceLiveRoomFinishPage : BasePageActivity() {

    /**
     * Each extra is read once, on first use; a missing or wrongly typed value becomes null.
     */
    private val source by lazy { intent?.extras?.get(ExtraKeys.key_source) as? String }
    private val room by lazy { intent?.extras?.get(ExtraKeys.key_room) as? RoomJson }

    private var binding: PageVoiceliveRoomErrorBinding? = null
    private var currentPage: AbstractPageView? = null

    private val roomId: Long
        get() = room?.roomId ?: 0L

    override fun loadPage() {
        super.loadPage()
        val room = room
        // the owner gets its own finish page, everyone else the normal one
        currentPage = if (room != null && room.isOwner(VoiceLiveMgr.getMid())) {
            OwnerRoomFinishPage(hostActivity, getBinding().ctnrContent).apply {
                setRoom(room)
            }
        } else {
            VLNormalRoomFinishPage(hostActivity, getBinding().ctnrContent).apply {
                setRoomInfo(room, source)
            }
        }
        currentPage?.apply {
            attachHost(this@VoiceLiveRoomFinishPage)
            getBinding().ctnrContent.addView(rootView)
        }

        // With no room, the request uses id 0.
        val req = VoiceLiveMgr.apiService.getRoomFinishInfo(roomId)
        // At most one of the two casts succeeds, so the result reaches only the page that was
        // created.
        req.subscribeFlowNext {
            (currentPage as? OwnerRoomFinishPage)?.showResult(it)
            (currentPage as? VLNormalRoomFinishPage)?.showResult(it)
        }
    }

    @SuppressLint("InflateParams")
    override fun createErrorView(): View {
        val rootView = layoutInflater.inflate(R.layout.page_voicelive_room_error, null)
        binding = PageVoiceliveRoomErrorBinding.bind(rootView)
        return rootView
    }

    private fun getBinding(): PageVoiceliveRoomErrorBinding {
        return binding!!
    }

    companion object

    /** Keys of the page's intent extras. */
    object ExtraKeys {
        const val key_source = "key_source"
        const val key_room = "key_room"
    }
}
