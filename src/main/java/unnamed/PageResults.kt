package unnamed

import com.live.voicebar.api.model.PageResult

/** Whether the server has a page after this one ("more" is 1). */
val PageResult<*>.hasMoreData: Boolean get() = more == 1

/** Takes the paging state (cursor, more, total, offset) of the page just loaded. */
fun PageResult<*>.applyPageResult(page: PageResult<*>) {
    cursor = page.cursor
    more = page.more
    total = page.total
    offset = page.offset
}
