/*
 * A RecyclerView holder base whose subclasses fill their view from one item through bind.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class GenericViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(data: T)
}
