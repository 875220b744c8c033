package unnamed

import cn.solvevio.coroutine.ZyFlow
import cn.solvevio.network.coroutine.forretrofit.BodyCallAdapter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Adapts service methods that return ZyFlow<T>: each call becomes a flow that emits the body,
 * and failed calls are reported to the error handler. Other return types are left to Retrofit.
 */
class ZyFlowCallAdapterFactory private constructor(private val errorHandler: ErrorHandler) :
    CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != ZyFlow::class.java) return null
        check(returnType is ParameterizedType) { "ZyFlow return type must be parameterized as ZyFlow<Foo>" }
        return BodyCallAdapter(getParameterUpperBound(0, returnType), errorHandler)
    }

    companion object {
        @JvmStatic
        fun create(errorHandler: ErrorHandler): ZyFlowCallAdapterFactory = ZyFlowCallAdapterFactory(errorHandler)
    }
}
