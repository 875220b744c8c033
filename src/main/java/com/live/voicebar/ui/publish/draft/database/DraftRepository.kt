/*
 * Wraps the draft table's DAO, taken lazily from AppDatabase on first use. Its suspending methods
 * switch to Dispatchers.IO themselves, but deleteDraft, deleteDraftById, saveDraft,
 * updateAllStatus and getDraft call the DAO on the caller's thread. Progress updates skip the
 * database and go to DraftProgressRegistry by draft id.
 */
package com.live.voicebar.ui.publish.draft.database

import com.live.voicebar.storage.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DraftEntity
import unnamed.DraftDao
import unnamed.DraftProgressRegistry

/**
 * 草稿存储仓库
 * 负责草稿的CRUD操作
 *
 */
class DraftRepository {

    /**
     * Lazy, so the database is not touched until the first DAO call.
     */
    private val draftDao: DraftDao by lazy {
        AppDatabase.getDatabase().draftDao()
    }

    /**
     * 根据ID获取草稿
     */
    suspend fun getDraftById(ownerId: Long, draftId: Long): DraftEntity? = withContext(Dispatchers.IO) {
        return@withContext draftDao.findById(ownerId, draftId)
    }

    /**
     * 获取草稿数量
     */
    suspend fun getDraftCount(): Int = withContext(Dispatchers.IO) {
        // A null result from getUnfinished counts as zero drafts.
        return@withContext draftDao.getUnfinished()?.size ?: 0
    }

    /**
     * 更新草稿状态
     */
    suspend fun updateDraftStatus(draftId: Long, status: Int) = withContext(Dispatchers.IO) {
        return@withContext draftDao.updateStatus(draftId, status)
    }

    /**
     * 删除草稿
     */
    fun deleteDraft(draft: DraftEntity) = draftDao.delete(draft)

    fun deleteDraftById(id: Long) = draftDao.deleteById(id)

    suspend fun deleteDraftNotSend() = withContext(Dispatchers.IO) {
        draftDao.deleteNotSend()
    }

    /**
     * 获取未完成的草稿
     */
    suspend fun getUnfinishedDrafts() = withContext(Dispatchers.IO) {
        return@withContext draftDao.getUnfinished()
    }

    /**
     * 更新进度
     */
    fun updateProgress(id: Int, progress: Int) {
        // The Int id is widened to Long to key the registry.
        DraftProgressRegistry.updateProgress(id.toLong(), progress)
    }

    fun saveDraft(draft: DraftEntity) = draftDao.insert(draft)

    /**
     * Both values pass through unchanged, with the new status first and the old status second.
     */
    fun updateAllStatus(status: Int, oldStatus: Int) = draftDao.updateAllStatus(status, oldStatus)

    /**
     * Blocking, so callers must already be off the main thread, as DraftViewModel.loadDraft is.
     * The fallback takes the first unfinished row, in DAO order, whose owner matches and whose
     * status is 0.
     */
    fun getDraft(ownerId: Long, draftId: Long): DraftEntity? {
        val queryDraft = draftDao.findById(ownerId, draftId)
        if (queryDraft != null) return queryDraft
        // When no draft matches the id, it falls back to the owner's newest kept (unsent) draft.
        return draftDao.getUnfinished()?.firstOrNull { it.owner == ownerId && it.status == 0 }
    }
}
