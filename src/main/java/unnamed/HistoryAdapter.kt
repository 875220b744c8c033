/*
 * Lists browsing history from paged HistoryEntity data. Every row uses the post holder, whatever
 * its ctype, and the diff callback lets paging updates rebind only the rows that changed.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.ui.history.holder.HistoryPostViewHolder
import com.norlavio.mojito.R

/** A row of the browsing history list. */
abstract class HistoryViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun onBindData(history: T)
}

/** The browsing history list: the viewed posts, newest first, paged from the history table. */
class HistoryAdapter : PagingDataAdapter<HistoryEntity, HistoryViewHolder<HistoryEntity>>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder<HistoryEntity> =
        HistoryPostViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.history_post_item, parent, false))

    override fun onBindViewHolder(holder: HistoryViewHolder<HistoryEntity>, position: Int) {
        // getItem gives null for a placeholder that hasn't loaded yet. Such a row is left unbound
        // until its data arrives and the adapter binds it again.
        getItem(position)?.let { holder.onBindData(it) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<HistoryEntity>() {
            // Rows are the same item when their post id matches. They count as changed when the
            // view time or the stored JSON differs, so viewing a post again rebinds its row.
            override fun areItemsTheSame(oldItem: HistoryEntity, newItem: HistoryEntity) = oldItem.pid == newItem.pid

            override fun areContentsTheSame(oldItem: HistoryEntity, newItem: HistoryEntity) =
                oldItem.updateTime == newItem.updateTime && oldItem.content == newItem.content
        }
    }
}
