package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.voicelive.ui.gift.VLBagGiftItemHolder
import com.live.voicebar.voicelive.ui.gift.VoiceLiveGiftItemHolder
import kotlin.math.min

/**
 * One page of the gift panel: up to eight gifts in two rows of four. The gift holders read the
 * selection getter and the select action from the adapter extras "isSelectedGetter" and
 * "selectAction".
 */
class GiftPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val flowAdapter: FlowAdapter =
        FlowAdapter.builder().addHolders(VoiceLiveGiftItemHolder::class.java, VLBagGiftItemHolder::class.java).build()

    init {
        layoutManager = GridLayoutManager(context, COLUMNS)
        adapter = flowAdapter
    }

    fun setSelectAction(action: (Any?) -> Unit) {
        flowAdapter.putExtra("selectAction", action)
    }

    fun setSelectedGetter(getter: (Any) -> Boolean) {
        flowAdapter.putExtra("isSelectedGetter", getter)
    }

    /** Shows the gifts of page [page] of [items]. */
    fun bindGifts(items: List<Any>, page: Int) {
        val start = page * PAGE_SIZE
        flowAdapter.setData(if (start >= items.size) emptyList<Any>() else items.subList(start, min(items.size, start + PAGE_SIZE)).toList())
    }

    fun refresh() {
        flowAdapter.notifyDataSetChanged()
    }

    fun notifyItemChanged(item: Any) {
        val index = flowAdapter.allItems().indexOf(item)
        if (index >= 0) flowAdapter.notifyItemChanged(index)
    }

    companion object {
        private const val COLUMNS = 4
        private const val PAGE_SIZE = 8
    }
}
