package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.UploadAudioResult
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Uploads a sound file as a multipart form: the file part and the JSON of its parameters.
 */
interface UploadService {
    @Multipart
    @POST("/upload/audio")
    suspend fun upload(@Part file: MultipartBody.Part, @Part("data") data: RequestBody): BiTeaResponse<UploadAudioResult>
}
