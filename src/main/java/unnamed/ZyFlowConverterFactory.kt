package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.ClientErrorException
import com.live.voicebar.api.HttpEngine
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Converter for the ZyFlow services: the server wraps each answer as {"ret", "msg", "data"}.
 * A body is read as that envelope and its data handed on; a ret other than 1 goes to the
 * engine's error-code handler and fails the call with a ClientErrorException. Methods that
 * ask for the BiTeaResponse itself get the whole envelope. Request bodies are written as JSON.
 */
class ZyFlowConverterFactory private constructor(gson: Gson) : Converter.Factory() {

    private val jsonFactory: GsonConverterFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (getRawType(type) == BiTeaResponse::class.java) {
            return jsonFactory.responseBodyConverter(type, annotations, retrofit)
        }
        val envelopeType = TypeToken.getParameterized(BiTeaResponse::class.java, type).type
        @Suppress("UNCHECKED_CAST")
        val envelope = jsonFactory.responseBodyConverter(envelopeType, annotations, retrofit)
            as Converter<ResponseBody, BiTeaResponse<Any?>?>
        return Converter<ResponseBody, Any?> { body ->
            val response = envelope.convert(body) ?: return@Converter null
            if (response.ret != 1) {
                HttpEngine.errorCode(response.ret, response.msg ?: "")
                throw ClientErrorException(response.ret, response.msg, response.data)
            }
            response.data
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        jsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        @JvmStatic
        fun create(gson: Gson): ZyFlowConverterFactory = ZyFlowConverterFactory(gson)
    }
}
