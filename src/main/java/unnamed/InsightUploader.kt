package unnamed

import android.content.Context
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import java.io.File

/** Puts insight's files (crash logs, heap dumps) into object storage with the STS the host hands out. */
class InsightUploader(private val context: Context) {

    /**
     * Uploads [file] as [objectKey] into [bucket] at [endpoint] and returns its address.
     * [isLog] marks a text log (otherwise binary data).
     */
    fun upload(
        file: File,
        bucket: String,
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        objectKey: String,
        isLog: Boolean,
    ): String {
        val client = OSSClient(context, endpoint, OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret))
        val metadata = ObjectMetadata()
        metadata.setContentType(if (isLog) "text/plain" else "application/octet-stream")
        client.putObject(PutObjectRequest(bucket, objectKey, file.absolutePath, metadata))
        return client.presignPublicObjectURL(bucket, objectKey)
    }
}
