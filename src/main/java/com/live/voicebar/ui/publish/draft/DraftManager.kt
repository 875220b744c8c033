/*
 * Takes a publishing draft from local storage to a created post. createOrUpdateDraft stores the
 * draft row. draftSync then marks it as sending, uploads each media file and an optional video,
 * deletes the row and asks the publish repository to create the post. Progress is a running
 * percentage held in an AtomicReference and pushed to the main thread, rising from 10 to 90, 99
 * and 100. Any throwable from the sync is caught by sendingDraft, turned into a DraftError with
 * status 4 by handleSendFailure, and reported through finishSync, which success also uses.
 */
package com.live.voicebar.ui.publish.draft

import android.util.Log
import androidx.annotation.StringRes
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.publish.draft.database.DraftRepository
import com.live.voicebar.ui.publish.draft.entity.DraftPost
import com.live.voicebar.ui.publish.upload.BiTeaUploader
import com.live.voicebar.ui.publish.upload.FrodoDraftDeleteError
import com.live.voicebar.ui.publish.upload.FrodoPostDeleteError
import com.live.voicebar.ui.publish.upload.FrodoUploadError
import com.live.voicebar.ui.publish.upload.FrodoUploadResourceDamageError
import com.live.voicebar.ui.publish.upload.FrodoUploadResourceFormatError
import com.live.voicebar.ui.publish.upload.FrodoUploadResourceNotFoundError
import com.live.voicebar.ui.publish.upload.FrodoUploadServerError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContextProvider
import unnamed.AppScopes
import unnamed.DraftEntity
import unnamed.DraftProgressRegistry
import unnamed.OnDraftListener
import unnamed.PostTypes
import unnamed.isSuccess
import java.io.File
import java.util.concurrent.atomic.AtomicReference

object DraftManager {

    const val DRAFT = "Draft"

    /**
     * Lazy holders behind the delegated properties below, so each repository and the uploader is
     * built by its closure only on first access.
     */
    val publishRepositoryLazy = lazy(DraftManagerPublishRepositoryClosure2)

    private val draftRepositoryLazy =
        lazy(DraftManagerDraftRepositoryClosure2)

    private val uploaderLazy = lazy(DraftManagerUploaderClosure2)

    val publishRepository: PublishRepository by publishRepositoryLazy
    val draftRepository: DraftRepository by draftRepositoryLazy
    val uploader: BiTeaUploader by uploaderLazy
    /**
     * Shared by async, finishSync and updateProgress; the other launching methods fetch
     * AppScopes.applicationScope() again on each call.
     */
    private val scope = AppScopes.applicationScope()

    /**
     * Returns at once; the work runs in the closure on the application scope.
     */
    fun async(draftId: Long, draftPost: DraftPost) {
        scope.launch(block = DraftManagerAsyncClosure(draftId, draftPost))
    }

    /**
     * Deletion goes by id only; the rest of the entity is not used.
     */
    fun deleteDraft(draft: DraftEntity) {
        deleteDraftById(draft.id)
    }

    fun deleteDraftById(draftId: Long) {
        AppScopes.applicationScope().launch(block = DraftManagerDeleteDraftByIdClosure(draftId))
    }

    /**
     * Status 1 marks the draft as sending. updateDraftStatus throws when no row changed, so a
     * draft deleted in the meantime stops here, before any upload.
     */
    internal suspend fun draftSync(draft: DraftEntity) {
        logger.debug(DRAFT, "draft sync:${draft.id}")
        draft.status = 1
        updateDraftStatus(draft.id, 1)
        val tag = DraftProgressRegistry.progressOf(draft)

        // Suspends until the closure, given the draft and its progress tag, has run on the main
        // thread.
        withContext(Dispatchers.Main, DraftManagerDraftSyncClosure2(draft, tag))

        val draftPost = draft.draftPost
        // Running total of the overall progress; the per-file listeners add to it while files
        // upload.
        val percent = AtomicReference<Float?>(10f)
        updateProgress(draft, 10f)
        val context = AppContextProvider.get()
        val mediaIds = ArrayList<Long>()
        val defer = draftPost.medias.size
        if (defer > 0) {
            // 图片上传平分 80% 的进度
            val loopProgress = 80f / defer
            for (i in 0..defer - 1) {
                val path = draftPost.medias[i].path
                logger.debug(DRAFT, "draft upload index:${i} path:${path}")
                logger.debug(DRAFT, "draft upload 已上传的： ${draftPost.mediaIds}")
                // mediaIds maps a path to an id from an earlier upload, so a retry can skip that
                // file. When the stored value does not cast to Long, the entry is removed and the
                // file is uploaded again below.
                if (draftPost.mediaIds[path] != null) {
                    try {
                        val old: Long = draftPost.mediaIds[path]!! as Long
                        logger.debug(DRAFT, "draft upload 已上传的 path ${path}, id : ${old}")
                    } catch (t: Throwable) {
                        logger.debug(DRAFT, "draft upload 已上传的 path 对应的不是long，是个double，移除")
                        draftPost.mediaIds.remove(path)
                    }

                }
                if (draftPost.mediaIds[path] == null) {
                    val targetFile = File(path)
                    val percent2 = AtomicReference<Float?>(0f)
                    // Gets its own per-file counter, this file's share of the total and the shared
                    // overall counter.
                    ChainedProgressListener(percent2, loopProgress, draft, percent)
                        .let {
                            val ossObject = uploader.uploadFile(context, targetFile, true, progress = it)
                            // A failed upload aborts the sync. handleSendFailure then saves the
                            // draft, whose draftPost keeps the ids recorded for the files uploaded
                            // before this one.
                            if (!ossObject.isSuccess()) {
                                throw FrodoUploadResourceNotFoundError("upload resource failed.")
                            }

                            draftPost.mediaIds[path] = ossObject.id
                            logger.error(DRAFT, "draft upload path:${path}, ret media id is ${ossObject.id}")
                        }

                } else {
                    // A skipped file still moves the progress on by its share, so the total
                    // reaches 90 either way.
                    percent.set(percent.get()!! + loopProgress)
                    updateProgress(draft, percent.get()!!)
                }
                // Inserting at i keeps the ids in media order; every earlier index was filled on
                // an earlier pass of this loop.
                draftPost.mediaIds[path]?.let { mediaIds.add(i, it) }
            }
            // Saves the collected media ids before the video upload, which can still fail.
            draftRepository.saveDraft(draft)
        }

        // 如果有视频上传视频资源
        percent.set(90f)
        updateProgress(draft, 90f)
        // The video is optional. Its listener adds to the same overall counter, which was just set
        // to 90.
        draftPost.video?.let {
            val targetFile = File(it.path)
            UploadProgressListener(draft, percent).let {
                val ossObject = uploader.uploadFile(context, targetFile, true, progress = it)
                if (!ossObject.isSuccess()) {
                    throw FrodoUploadResourceNotFoundError("upload resource failed.")
                }
                draftPost.videoId = ossObject.id
            }
        }

        percent.set(99f)
        updateProgress(draft, 99f)
        // The draft row must be gone, with at least one row removed, before the post is created;
        // otherwise FrodoDraftDeleteError is thrown.
        draftRepository.deleteDraft(draft).takeIf { it > 0 }
                ?: throw FrodoDraftDeleteError(getStringById(R.string.publisher_post_delete))
        val postId: Post?
        val collList = ArrayList<String>()
        for (collName in draftPost.collList) {
            collList.add(collName.collectionId)
        }
        // Untyped posts send link, video id, collection ids and tag ids. Typed posts go to
        // createEmotionPost with only title, content, media ids and the post type.
        if (!PostTypes.isTyped(draftPost)) {
            val topicsIds = ArrayList<Long>(draftPost.tags.size)
            for (tag in draftPost.tags) {
                topicsIds.add(tag.id)
            }
            postId = publishRepository.createPost(
                draftPost.title,
                draftPost.content,
                mediaIds,
                draftPost.link,
                draftPost.videoId,
                collList,
                topicsIds
            )
        } else {
            postId = publishRepository.createEmotionPost(draftPost.title, draftPost.content, mediaIds, draftPost.postType)
        }

        percent.set(100f)
        updateProgress(draft, 100f)

        // Status 31 is set only after publishing succeeds; the row itself was deleted above, so
        // there is none left to update.
        draft.status = 31
        // A null throwable tells the finishing closure that publishing succeeded.
        finishSync(draft, postId, null)
    }

    /**
     * Maps the throwable to a DraftError. The upload, resource, draft-delete and post-delete
     * errors become RESOURCE_ERROR, and FrodoUploadServerError becomes SERVER_ERROR. Anything
     * else, such as an IOException, becomes UPLOAD_ERROR.
     */
    internal fun handleSendFailure(draft: DraftEntity, throwable: Throwable) {
        logger.error(DRAFT, Log.getStackTraceString(throwable))
        if (throwable is FrodoUploadError || throwable is FrodoUploadResourceNotFoundError
                || throwable is FrodoUploadResourceFormatError || throwable is FrodoDraftDeleteError
                || throwable is FrodoPostDeleteError || throwable is FrodoUploadResourceDamageError) {
            draft.error = DraftError.RESOURCE_ERROR
        } else if (throwable is FrodoUploadServerError) {
            draft.error = DraftError.SERVER_ERROR
        } else if (throwable is FrodoUploadServerError) {
            draft.error = DraftError.UPLOAD_ERROR
        } else {
            draft.error = DraftError.UPLOAD_ERROR
        }
        draft.errorMessage = throwable.message
        // Status 4 and a fresh update time are saved together with the error, so the draft row
        // keeps the failure.
        draft.status = 4
        draft.updateTime = System.currentTimeMillis()
        draftRepository.saveDraft(draft)

        finishSync(draft, null, throwable)
    }

    /**
     * The closure always runs on the main thread, for both success and failure.
     */
    fun finishSync(draft: DraftEntity, post: Post?, throwable: Throwable?) {
        scope.launch(Dispatchers.Main, block = DraftManagerFinishSyncClosure(draft, throwable, post))
    }

    suspend fun getDraftCount(): Int {
        return draftRepository.getDraftCount()
    }

    /**
     * Turns an error into text for the user. NULL gives an empty string, and TOPIC_BAN_ERROR
     * shares the ban text with BAN_ERROR. Any other value gets the generic text followed by the
     * error's string form and a closing bracket.
     */
    fun getErrorMessage(error: DraftError): String {
        var result: String
        when (error) {
            DraftError.NULL -> {
                result = ""
            }
            DraftError.UPLOAD_ERROR -> {
                result = getStringById(R.string.publisher_error_upload_error)
            }
            DraftError.RESOURCE_ERROR -> {
                result = getStringById(R.string.publisher_error_resource_error)
            }
            DraftError.OSS_ERROR -> {
                result = getStringById(R.string.publisher_error_oss_error)
            }
            DraftError.BAN_ERROR -> {
                result = getStringById(R.string.publisher_error_ban_error)
            }
            DraftError.DEVICE_BAN_ERROR -> {
                result = getStringById(R.string.publisher_error_device_ban_error)
            }
            DraftError.API_ERROR -> {
                result = getStringById(R.string.publisher_error_api_error)
            }
            DraftError.TOPIC_BAN_ERROR -> {
                result = getStringById(R.string.publisher_error_ban_error)
            }
            DraftError.POST_DELETE_ERROR -> {
                result = getStringById(R.string.publisher_post_delete)
            }
            else -> {
                result = getStringById(R.string.publisher_error_null) + error + "）"
            }
        }
        return result
    }

    /**
     * Uses the application context, so it works without an activity.
     */
    fun getStringById(@StringRes stringId: Int): String {
        return AppContextProvider.get().getString(stringId)
    }

    fun resetAllSendingDraftState() {
        AppScopes.applicationScope().launch(block = DraftManagerResetAllSendingDraftStateClosure())
    }

    /**
     * The lock covers only the logging and launching; the work in the closure runs after this
     * method has returned and the lock is released.
     */
    @Synchronized
    fun retryDraft(draft: DraftEntity) {
        logger.debug(DRAFT, draft.toString())
        AppScopes.applicationScope().launch(block = DraftManagerRetryDraftClosure(draft))
    }

    /**
     * Upserts by owner and draftId and writes the id back into draftPost.
     */
    fun createOrUpdateDraft(owner: Long, draftPost: DraftPost): DraftEntity {
        var draft = draftRepository.getDraft(owner, draftPost.draftId)
        // 1.查草稿是否存在
        if (draft == null) {
            // 如果是第一次，数据库中还没有缓存，则模拟一次缓存，等上传完了再删除
            draftPost.draftId = System.currentTimeMillis()
            // A new draft uses the current time as its id and starts with status 0 and no error.
            draft = DraftEntity(draftPost.draftId, owner, 0, DraftError.NULL, System.currentTimeMillis(),
                                System.currentTimeMillis(), null, draftPost)
            draftRepository.saveDraft(draft)
        } else {
            // 2.草稿已存在，更新草稿内容
            draftPost.draftId = draft.id
            // The existing row keeps its id and creation data; only the content and update time
            // change.
            draft.draftPost = draftPost
            draft.updateTime = System.currentTimeMillis()
            draftRepository.saveDraft(draft)
        }
        return draft
    }

    /**
     * Every throwable from draftSync, whether from an upload, a repository call or a status check,
     * ends in handleSendFailure.
     */
    internal suspend fun sendingDraft(draft: DraftEntity) {
        try {
            logger.debug(DRAFT, "draft sendingDraft:${draft.id}")
            draftSync(draft)
        } catch (t: Throwable) {
            logger.debug(DRAFT, t)
            handleSendFailure(draft, t)
        }
    }

    fun syncSend(draftId: Long, draftPost: DraftPost, onDraftListener: OnDraftListener) {
        AppScopes.applicationScope().launch(block = DraftManagerSyncSendClosure(draftId, draftPost, onDraftListener))
    }

    /**
     * The repository reports the count of changed rows; a null count is treated as 0.
     */
    internal suspend fun updateDraftStatus(draftId: Long, status: Int) {
        val effect = draftRepository.updateDraftStatus(draftId, status)
        if ((effect ?: 0) < 1) {
            throw FrodoPostDeleteError(getStringById(R.string.publisher_post_delete))
        }
    }

    /**
     * Each call launches its own coroutine on the main thread, and this method does not wait for
     * it.
     */
    internal fun updateProgress(draft: DraftEntity, progress: Float) {
        scope.launch(Dispatchers.Main, block = DraftManagerUpdateProgressClosure(draft, progress))
    }

}
