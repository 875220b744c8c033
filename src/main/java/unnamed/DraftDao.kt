package unnamed

/**
 * The Draft table (see [DraftDaoImpl]).
 */
interface DraftDao {
    fun insert(draft: DraftEntity)

    fun delete(draft: DraftEntity): Int

    fun deleteById(id: Long): Int

    /** Drafts never sent (status 0). */
    fun deleteNotSend(): Int

    fun findById(ownerId: Long, draftId: Long): DraftEntity?

    /** Every draft not yet published (status other than 31), newest first. */
    fun getUnfinished(): List<DraftEntity>?

    fun updateStatus(draftId: Long, status: Int): Int

    /** Sets [status] on every draft whose status is [oldStatus]. */
    fun updateAllStatus(status: Int, oldStatus: Int): Int
}
