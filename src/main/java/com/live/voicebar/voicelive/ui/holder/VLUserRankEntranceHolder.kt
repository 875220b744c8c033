/*
 * Shows a two-slot rank entrance: the first slot shows the rank item's charmUser and the second
 * its contributeUser, each with an avatar and a name. When the model has no rank item, the row
 * collapses instead of being removed. A click on a slot opens that slot's URL through SchemeUtils
 * and then records an entrance click, with type 0 for the first slot and 1 for the second.
 */
package com.live.voicebar.voicelive.ui.holder

import android.net.Uri
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.voicelive.extra_ref.SchemeUtils
import com.live.voicebar.voicelive.viewmodel.VoiceLiveHomeTabViewModel
import unnamed.VlUserRankEntranceBinding
import unnamed.VoiceLiveTrackHelper
import unnamed.getMemberAvatarUrl

class VLUserRankEntranceHolder(view: View) : FlowHolder<VoiceLiveHomeTabViewModel.UserRankModel>(view) {

    val binding = VlUserRankEntranceBinding.bind(view)

    init {
        binding.rankFirst.setOnClickListener { onFirstRankClick(it) }
        binding.rankSecond.setOnClickListener { onSecondRankClick(it) }
    }

    override fun onBind(data: VoiceLiveHomeTabViewModel.UserRankModel) {
        // The row is kept but set to zero height and INVISIBLE, so it takes no space in the list.
        // The next branch restores the height, so a recycled holder shows again.
        if (!data.hasRankItem()) {
            binding.root.layoutParams.height = 0
            binding.root.visibility = View.INVISIBLE
            return
        }

        // -2 is WRAP_CONTENT
        binding.root.layoutParams.height = -2
        binding.root.visibility = View.VISIBLE

        // The non-null assertion assumes that a true hasRankItem() means getRankItem() is
        // non-null.
        val rankItem = data.getRankItem()!!
        val rankFirst = rankItem.charmUser
        binding.avatarFirst.setImageURI(rankFirst?.let { getMemberAvatarUrl(it) })
        binding.nameFirst.text = rankFirst?.name

        val rankSecond = rankItem.contributeUser
        binding.avatarSecond.setImageURI(rankSecond?.let { getMemberAvatarUrl(it) })
        binding.nameSecond.text = rankSecond?.name
    }

    /**
     * The match is by identity: only the exact same model instance counts as the same data.
     */
    override fun matches(data: VoiceLiveHomeTabViewModel.UserRankModel): Boolean {
        return this.data === data
    }

    private fun onFirstRankClick(view: View) {
        // Nothing opens and nothing is tracked when the charm URL is null or empty. Tracking runs
        // only after the URI has been opened.
        if (data.getRankItem()?.charmUrl.isNullOrEmpty()) {
            return
        }
        SchemeUtils.openUri(context, Uri.parse(data.getRankItem()!!.charmUrl), "")
        openRankPage(0)
    }

    private fun onSecondRankClick(view: View) {
        if (data.getRankItem()?.contributeUrl.isNullOrEmpty()) {
            return
        }
        SchemeUtils.openUri(context, Uri.parse(data.getRankItem()!!.contributeUrl), "")
        openRankPage(1)
    }

    fun openRankPage(type: Int) {
        VoiceLiveTrackHelper.trackRankEntranceClick(context, type)
    }
}
