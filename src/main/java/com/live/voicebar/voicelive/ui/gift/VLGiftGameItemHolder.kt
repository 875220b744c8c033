/*
 * Binds one gift-game entry to a list row, showing its cover image, its title and a subtitle line.
 * When the entry has no description, the subtitle falls back to the activity's dates with a
 * countdown icon. Tapping the row opens the entry's url through SchemeUtils. Start and end times
 * are multiplied by 1000 before formatting, so they are taken as epoch seconds.
 */
package com.live.voicebar.voicelive.ui.gift

import android.net.Uri
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.voicelive.extra_ref.SchemeUtils
import com.live.voicebar.voicelive.net.bean.gift.VLGiftGameItem
import java.util.Date
import unnamed.GiftGameItemBinding
import unnamed.ListUtils
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.setTextOrGone

internal class VLGiftGameItemHolder(view: View) : FlowHolder<VLGiftGameItem>(view) {
    private val binding = GiftGameItemBinding.bind(view)

    init {
        binding.root.setOnClickListener(this::onItemClick)
    }

    private fun onItemClick(view: View) {
        val url = data.url
        SchemeUtils.openUri(context, Uri.parse(url), "")
    }

    /**
     * Formats epoch milliseconds as a two-digit year, month and day in the device locale, building
     * a new formatter on each call.
     */
    fun formatTime(time: Long): String {
        return SimpleDateFormat("yy.MM.dd", Locale.getDefault()).format(Date(time))
    }

    override fun onBind(data: VLGiftGameItem) {
        binding.image.setImageURI(data.cover)
        binding.title.text = data.title
        val tvCountdown = binding.countdown
        var text = data.desc
        var drawRes = 0
        // Without a description, show the activity period with a countdown icon
        if (text.isNullOrEmpty()) {
            // An endTime of 0 or less leaves the text empty and drawRes at 0, so no dates and no
            // icon are set.
            if (data.endTime > 0) {
                // With both times set the text reads "start-end", for example "24.01.02-24.01.09".
                // With only endTime set, the text is the end date followed by the end marker.
                text = if (data.startTime > 0) {
                    formatTime(data.startTime * 1000) + '-' + formatTime(data.endTime * 1000)
                } else {
                    formatTime(data.endTime * 1000) + "结束"
                }
                drawRes = R.drawable.ic_countdown_cw40_x10
            }
        }
        setTextOrGone(tvCountdown, text)
        // Passing 0 clears any icon left over from an earlier binding of this holder.
        tvCountdown.setCompoundDrawablesWithIntrinsicBounds(drawRes, 0, 0, 0)
    }

    override fun matches(data: VLGiftGameItem): Boolean = ListUtils.isSameItem(this, data)
}
