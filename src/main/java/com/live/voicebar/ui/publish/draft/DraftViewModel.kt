/*
 * Serves the draft editing screen: saving, syncing and deleting go to DraftManager, while album
 * files and stored drafts are read on the IO dispatcher and returned to suspending callers. Writes
 * are launched in the app-wide scope from AppScopes, so they keep running after this ViewModel is
 * cleared, and callers are not told when they finish. It also keeps an ordered set of link URLs
 * for the post.
 */
package com.live.voicebar.ui.publish.draft

import android.content.Context
import com.live.voicebar.ui.publish.draft.entity.DraftPost
import com.mitalin.album.AlbumFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppScopes
import unnamed.AlbumMediaReader
import unnamed.OnDraftListener
import unnamed.DraftEntity
import unnamed.BaseViewModel
import unnamed.KvDao
import javax.inject.Inject

class DraftViewModel @Inject constructor(var kvDao: KvDao) : BaseViewModel() {
    val albumMediaReader by lazy {
        AlbumMediaReader()
    }

    /**
     * Keeps links in insertion order and drops duplicates.
     */
    val linkSet = LinkedHashSet<String>()

    fun saveDraftAsync(ownerId: Long, draftPost: DraftPost) {
        DraftManager.async(ownerId,draftPost)
    }

    /**
     * Removing a link that is not in the set leaves the set unchanged.
     */
    fun removeLink(linkURL: String) {
        if (linkSet.contains(linkURL)) {
            linkSet.remove(linkURL)
        }
    }

    suspend fun getAlbumFileByPath(context: Context, path: String): AlbumFile? =
        withContext(Dispatchers.IO) {
            return@withContext albumMediaReader.readAlbumFile(context, path)
        }

    /**
     * Goes through DraftRepository.getDraft, so a missing draftId can still return another unsent
     * draft of the same owner.
     */
    suspend fun loadDraft(ownerId: Long, draftId: Long): DraftEntity? =
        withContext(Dispatchers.IO) {
            return@withContext DraftManager.draftRepository.getDraft(ownerId,draftId)
        }

    /**
     * A null draft is ignored, and no coroutine is launched for it.
     */
    fun removeDraft(draft: DraftEntity?) {
        if (draft == null) return
        AppScopes.appScope().launch {
            DraftManager.deleteDraft(draft)
        }
    }

    fun removeDraftNotSend() {
        AppScopes.appScope().launch {
            DraftManager.draftRepository.deleteDraftNotSend()
        }
    }

    /**
     * Runs on IO in the app scope, which differs from saveDraftAsync, where DraftManager.async
     * decides the threading.
     */
    fun saveDraft(owner: Long,draftPost: DraftPost) {
        AppScopes.appScope().launch(Dispatchers.IO) {
            DraftManager.createOrUpdateDraft(owner,draftPost)
        }
    }

    fun syncDraft(ownerId: Long, draftPost: DraftPost, onDraftListener: OnDraftListener) {
        DraftManager.syncSend(ownerId,draftPost, onDraftListener)
    }
}
