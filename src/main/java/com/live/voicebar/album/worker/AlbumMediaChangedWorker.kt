/*
 * Watches MediaStore for added or changed media and reports which album directories those files
 * belong to. schedule enqueues one unique one-time request whose constraints fire on content
 * changes under the media root and under the external image and video collections; below API 24
 * nothing is scheduled. When WorkManager runs doWork, it takes the triggering URIs, sorts them
 * into image and video row ids, and looks up each row's file path. It maps each path to an album
 * path through AlbumPathUtils and posts one AlbumDirChangedEvent holding the set.
 */
package com.live.voicebar.album.worker

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.framework.channel.sendEvent
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.live.voicebar.album.AlbumExtensions
import kotlinx.coroutines.withContext
import unnamed.AlbumDirChangedEvent
import unnamed.AlbumPathUtils
import kotlinx.coroutines.Dispatchers

class AlbumMediaChangedWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {
    companion object {
        /**
         * Unique work name used when enqueueing, so each scheduled request takes the place of any
         * earlier one under this name.
         */
        private val albumChangedWorkerName = lazy { "one.bitea.nft.newPhotoWorker" }
        fun getWorkerName() = albumChangedWorkerName.value

        private val baseUri: Uri = Uri.parse("content://media/")
        private val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        private val videoUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        /**
         * Content URI triggers need API 24 (N), so on older devices this returns without
         * enqueueing anything.
         */
        fun schedule(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val constrain = OneTimeWorkRequest.Builder(AlbumMediaChangedWorker::class.java)
                    .setConstraints(
                        Constraints.Builder()
                            .addContentUriTrigger(baseUri, false)
                            .addContentUriTrigger(imageUri, true)
                            .addContentUriTrigger(videoUri, true)
                            .build()
                    ).build()
                // REPLACE cancels a pending request with the same name, so repeated calls leave a
                // single waiting request.
                WorkManager.getInstance(context).enqueueUniqueWork(
                    getWorkerName(),
                    ExistingWorkPolicy.REPLACE,
                    constrain
                )
            }
        }
    }

    /**
     * Runs on the IO dispatcher because it issues content resolver queries.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val changedAlbum = HashSet<String>()
        val newAlbumSet = triggeredContentAuthorities
        // 旧的相册数据
        val albumFiles = AlbumExtensions.albumFiles.map { it.path }
        // Drops trigger URIs whose string equals a path already listed in
        // AlbumExtensions.albumFiles; only the rest are resolved.
        val changedId = triggeredContentUris.filter { !albumFiles.contains(it.toString()) }
        // With no remaining URI or no triggering authority, no query runs and no event is sent,
        // but the work still succeeds.
        if (changedId.isNotEmpty() && newAlbumSet.isNotEmpty()) {
            val imageIds = ArrayList<String>()
            val videoIds = ArrayList<String>()
            val imageUriStr = imageUri.path
            val videoUriStr = videoUri.path
            changedId.forEach {
                if (imageUriStr != null && it.path?.contains(imageUriStr) == true) {
                    imageIds.add(it.pathSegments.last())
                }
                if (videoUriStr != null && it.path?.contains(videoUriStr) == true) {
                    videoIds.add(it.pathSegments.last())
                }
            }

            if (imageIds.isNotEmpty()) {
                // Adds one placeholder per id, joined by OR; e.g. ids [12, 34] give "_id = ? OR
                // _id = ?" with args [12, 34], so the ids are bound as arguments rather than
                // pasted into the SQL.
                val selection = StringBuilder()
                imageIds.forEach { _ ->
                    if (selection.isNotEmpty()) {
                        selection.append(" OR ")
                    }
                    selection.append("_id = ?")
                }
                val cursor = applicationContext.contentResolver.query(
                    imageUri,
                    arrayOf(MediaStore.Images.Media.DATA),
                    selection.toString(), imageIds.toTypedArray(), null
                )

                // A null cursor skips this step; each row's first column is a file path reduced to
                // its album path, and the HashSet merges duplicates across rows and across the
                // image and video passes.
                cursor?.apply {
                    while (moveToNext()) {
                        val path = getString(0)
                        val albumPath = AlbumPathUtils.getAlbumPath(path)
                        changedAlbum.add(albumPath)
                    }
                    close()
                }
            }

            // Same lookup for video ids, run against the video collection.
            if (videoIds.isNotEmpty()) {
                val selection = StringBuilder()
                videoIds.forEach { _ ->
                    if (selection.isNotEmpty()) {
                        selection.append(" OR ")
                    }
                    selection.append("_id = ?")
                }
                val cursor = applicationContext.contentResolver.query(
                    videoUri,
                    arrayOf(MediaStore.Images.Media.DATA),
                    selection.toString(), videoIds.toTypedArray(), null
                )

                cursor?.apply {
                    while (moveToNext()) {
                        val path = getString(0)
                        val albumPath = AlbumPathUtils.getAlbumPath(path)
                        changedAlbum.add(albumPath)
                    }
                    close()
                }
            }

            // One event carries every album found; the set can be empty if no rows matched.
            sendEvent(AlbumDirChangedEvent(changedAlbum))
        }
        // Success is returned on every path, so WorkManager never retries this run.
        Result.success()
    }
}
