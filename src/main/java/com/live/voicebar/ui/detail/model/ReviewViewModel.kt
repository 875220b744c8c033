/*
 * Runs the review-posting flow: createReview uploads each picked media file through one shared
 * uploader, turns the uploaded byte counts into a 0 to 100 value pushed into a ReviewProgress,
 * then asks PostReviewRepository to create the review with the collected upload ids. Uploads can
 * fill the value to at most 91, and only after the cap is lifted does the create step move it to
 * 100. pickAlbumFiles supplies the media list from the album picker, and cancelUpload aborts
 * through the same uploader instance createReview uses.
 */
package com.live.voicebar.ui.detail.model

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.api.entity.Review
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.publish.upload.BiTeaUploader
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import com.mitalin.album.AlbumFile
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AlbumCallback
import unnamed.AppContextProvider
import unnamed.BaseViewModel
import unnamed.ProgressListener
import unnamed.isSuccess

class ReviewViewModel @Inject constructor(
    val postReviewRepository: PostReviewRepository
) : BaseViewModel() {

    /**
     * Subclasses receive every accepted value through onProgressChanged, and createReview flips
     * unbounded just before the create step.
     */
    abstract class ReviewProgress {
        private var _progress: Int = 0
        var unbounded = false

        // Until unbounded is set, progress only grows and stays at or below 91
        var progress: Int
            get() = _progress
            set(value) {
                // Bounded example: at 40, setting 30 keeps 40 and setting 95 gives 91. Unbounded
                // example: setting 100 gives 100, setting 50 gives 91.
                _progress = if (unbounded) max(91, value) else min(91, max(value, progress))
                onProgressChanged(_progress)
            }

        abstract fun onProgressChanged(progress: Int)
    }

    /**
     * Created on first use, so createReview and cancelUpload share one uploader that carries the
     * review type header.
     */
    private val friendUploaderLazy = lazy {
        BiTeaUploader().apply { putHeader("type", "review") }
    }

    /**
     * 进度是0到100
     */
    suspend fun createReview(
        pid: Long,
        rid: Long,
        content: String?,
        medias: List<AlbumFile>,
        reviewListener: ReviewProgress
    ): Review? {
        return withContext(Dispatchers.IO) {
            try {
                val ossIds = mutableListOf<Long>()
                var uploadFailed = false
                // Keyed by path, so two picked entries with the same path share one slot in the
                // running sum.
                val completeMap = mutableMapOf<String, Long>()
                medias.forEach {
                    completeMap[it.path] = 0
                }

                var totalSize = 0L
                medias.forEach {
                    totalSize += it.size
                }

                // The setter only raises the value while bounded, so this resets nothing if the
                // listener already holds a higher value.
                reviewListener.progress = 0
                if (!isActive) {
                    return@withContext null
                }

                if (medias.isNotEmpty()) {
                    // withContext returns only after its launched children finish, so this stage
                    // also waits for the ticker loop below.
                    withContext(Dispatchers.Default) {
                        reviewListener.onProgressChanged(1)
                        // Adds one point every 100 ms for at most 50 rounds, so the bar moves even
                        // when upload callbacks are slow. Once progress reaches 90 it stops
                        // waiting and just runs out its rounds.
                        launch {
                            for (i in 0 until 50) {
                                if (!isActive) {
                                    break
                                }
                                if (reviewListener.progress < 90) {
                                    delay(100)
                                    reviewListener.progress += 1
                                }
                            }
                        }
                        val context = AppContextProvider.get()
                        for (media in medias) {
                            if (!isActive) {
                                return@withContext
                            }
                            val progressListener = object : ProgressListener {
                                override fun onProgress(max: Long, current: Long) {
                                    // Clamped to the file's size so an overshooting report cannot
                                    // push the sum past totalSize.
                                    completeMap[media.path] = min(media.size, current)
                                    // The running sum is scaled by totalSize, coerced to at least
                                    // 1; the setter then keeps it from dropping and caps it at 91.
                                    val progressF = completeMap.values.sum().toFloat() * 90 / totalSize.coerceAtLeast(1)
                                    // Example: files of 100 and 200 bytes give totalSize 300. With
                                    // the first done and the second at 100, the sum is 200 and 200
                                    // * 90 / 300 = 60.
                                    reviewListener.progress = progressF.roundToInt()
                                }

                                override fun onComplete() {
                                    completeMap[media.path] = media.size
                                    val progressF =
                                        completeMap.values.sum().toFloat() * 90 / totalSize.coerceAtLeast(
                                            1
                                        )
                                    reviewListener.progress = progressF.roundToInt()
                                }
                            }
                            if (!isActive) {
                                return@withContext
                            }
                            val ossObject = getFrodoUploader().uploadFile(
                                context,
                                File(media.path),
                                true,
                                progress = progressListener
                            )
                            if (ossObject.isSuccess()) {
                                ossIds.add(ossObject.id)
                            } else {
                                // A failed upload stops the loop, and no review is created.
                                uploadFailed = true
                                showToastMessage("上传失败")
                                return@withContext
                            }
                        }
                    }
                }
                // Set only inside the upload loop, so a cancelled loop with no failure still falls
                // through to the isActive check below.
                if (uploadFailed) {
                    return@withContext null
                }
                // Lifting the cap here lets the final value of 100 through while still holding at
                // least 91.
                reviewListener.unbounded = true
                reviewListener.progress = 91
                if (!isActive) {
                    return@withContext null
                }
                // A null content is sent as an empty string, and ossIds keeps the order the files
                // were uploaded in.
                val review = postReviewRepository.reviewRecordCreate(pid, rid, content ?: "", ossIds)
                reviewListener.progress = 100
                return@withContext review.apply {
                    if (this == null) {
                        showToastMessage("评论创建失败")
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Cancellation is logged but shows no toast. Every other error is shown to the
                // user, and the caller gets null.
                if (e !is CancellationException) {
                    showErrorToast(e)
                }
                return@withContext null
            }
        }
    }

    fun pickAlbumFiles(
        context: Activity,
        exists: List<AlbumFile>,
        call: (files: List<AlbumFile>) -> Unit
    ) {
        // Allows up to 9 picks in a 4-column grid with the camera enabled, and starts with the
        // current files already checked.
        AlbumExtensions.createVideoPicker(context).multipleChoice().columnCount(4).selectCount(9).camera(true)
            .checkedList(exists).onResult(object :
                AlbumCallback<ArrayList<AlbumFile>> {
                override fun onResult(result: ArrayList<AlbumFile>) {
                    call(result)
                }
            }).onCancel(object : AlbumCallback<String> {
                // Cancelling does nothing, so call is never invoked and the caller keeps its
                // existing list.
                override fun onResult(result: String) {
                }
            }).start()
    }

    private fun getFrodoUploader(): BiTeaUploader {
        return friendUploaderLazy.value
    }

    fun loadSubReviews(
        pid: Long,
        rid: Long?,
        topRids: List<Long>? = null,
        sort: Int = 2,
        cursor: String = "",
        listener: OnPageLoadListener<PageResult<Review>>,
    ) {
        viewModelScope.launch {
            val params = JSONObject()
            params.put("pid", pid)
            params.put("rid", rid)
            params.put("cursor", cursor)
            params.put("limit", 10)
            params.put("type", sort)
            // top_rids is added only when at least one id is given.
            if (!topRids.isNullOrEmpty()) {
                params.put("top_rids", topRids)
            }
        }
    }

    fun cancelUpload() {
        // Calling this before any upload creates the uploader first, then aborts on it.
        getFrodoUploader().abortUpload()
    }
}
