package unnamed

/**
 * The review list's header state on the post detail page: [sortType] 1 lists hot reviews, 2 new
 * ones; [totalCount] is the post's review count shown above the list.
 */
class ReviewHeaderPlaceHolder(var sortType: Int = 1, var totalCount: Long = 0L)
