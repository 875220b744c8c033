/*
 * A holder for the empty-state row binds a fixed no-data hint, whatever the item holds, and
 * matches returns false for every item.
 */
package com.live.voicebar.ui.feed.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.BiTeaEmpty
import unnamed.BiTeaEmptyBinding

class BiTeaEmptyHolder(view: View) : FlowHolder<BiTeaEmpty>(view) {
    private val binding = BiTeaEmptyBinding.bind(view)
    override fun onBind(data: BiTeaEmpty) {
        binding.emptyText.setText(R.string.hint_empty_no_data)
    }

    override fun matches(data: BiTeaEmpty): Boolean {
        return false
    }

}
