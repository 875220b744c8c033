package unnamed

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.widget.statelayout.StateLayout

/** The server has a further page (more == 1). */
fun PageResult<*>.hasMore(): Boolean = more == 1

/** The offset that asks for the page after the ones loaded so far. */
fun PageResult<*>.nextOffset(): Int = offset

/** Takes the paging state (offset, cursor, more, total) of the page just loaded. */
fun PageResult<*>.mergeFrom(page: PageResult<*>) {
    offset = page.offset
    cursor = page.cursor
    more = page.more
    total = page.total
}

/** Shows the list when [isDataEmpty] says it holds items, else the empty state with [message]. */
fun StateLayout.showContentOrEmpty(message: CharSequence?, isDataEmpty: () -> Boolean) =
    showEmpty(message, isDataEmpty = isDataEmpty)

fun StateLayout.showEmptyOrContent(message: CharSequence?, isDataEmpty: () -> Boolean) =
    showContentOrEmpty(message, isDataEmpty)

/** A member was blocked ([blocked]) or unblocked by the current member. */
data class BlockChangedEvent(val blocked: Boolean, val member: Member)

/** The cursor that asks for the next page ("" when the server gave none). */
fun PageResult<*>.nextCursor(): String = cursor ?: ""
