/*
 * Holds the process-wide OkHttp client and two Retrofit instances, all built lazily. testMode,
 * stagingMode and builderInit therefore take effect only if they are set before first use, and
 * init forces the client to be built. createService returns plain Retrofit services with Gson
 * conversion. createProxy and createZyFlowWrapperAPI return a dynamic proxy whose calls go through
 * dispatchCall to the ZyFlow-aware Retrofit instance. The base URL comes from hostSetting when
 * that is set, and otherwise from the mode flags.
 */
package com.live.voicebar.api

import android.app.Application
import cn.solvevio.coroutine.ZyFlow
import cn.solvevio.coroutine.ZyScheduler
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.GsonHolder
import unnamed.HeaderInterceptor
import unnamed.HttpLogger
import unnamed.ResponseCheckInterceptor
import unnamed.ZyFlowCallAdapterFactory
import unnamed.ZyFlowConverterFactory
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.reflect.jvm.kotlinFunction

internal object HttpEngine {
    var testMode = false
    var stagingMode = false

    /**
     * BiteaInterceptor also uses this to read response bodies that are not encrypted.
     */
    val charset: Charset = Charset.forName("UTF-8")

    /**
     * Runs inside createBuilder after the event listener is set and before HeaderInterceptor and
     * ResponseCheckInterceptor are added, so any interceptor it adds runs ahead of those two.
     */
    var builderInit: OkHttpClient.Builder.() -> Unit = {}

    var errorCode: ((code: Int, msg: String) -> Boolean) = { _, _ -> false }

    /**
     * The server the engine talks to, when set: the system property "voicebar.api.host" or the
     * environment variable VOICEBAR_API_HOST (e.g. "http://127.0.0.1:8080"); else the hosts below.
     */
    private fun hostSetting(): String? =
        System.getProperty("voicebar.api.host") ?: System.getenv("VOICEBAR_API_HOST")

    /** Builds the client once builderInit is set, so the first request doesn't wait for it. */
    fun init(application: Application) {
        httpClient
    }

    private val httpClient: OkHttpClient by lazy { createBuilder().build() }

    private val retrofit: Retrofit by lazy {
        // hostSetting takes priority over both flags, testMode is checked before stagingMode, and
        // with neither flag the HTTPS host is used.
        val host = hostSetting() ?: when {
            testMode -> {
                "http://test.service.example"
            }
            stagingMode -> {
                "http://api.service.example"
            }
            else -> {
                "https://api.service.example"
            }
        }
        Retrofit.Builder()
            .baseUrl(host)
            .addConverterFactory(GsonConverterFactory.create(GsonHolder.getGson()))
            .client(httpClient)
            .build()
    }

    /**
     * Uses the same host rule as retrofit, but responses go through ZyFlowConverterFactory and
     * calls through ZyFlowCallAdapterFactory, which reports errors to LoggingErrorHandler.
     */
    private val retrofitForZyFlow: Retrofit by lazy {
        val host = hostSetting() ?: when {
            testMode -> {
                "http://test.service.example"
            }
            stagingMode -> {
                "http://api.service.example"
            }
            else -> {
                "https://api.service.example"
            }
        }
        Retrofit.Builder()
            .baseUrl(host)
            .addConverterFactory(
                ZyFlowConverterFactory.create(
                    GsonHolder.getGson()
                )
            )
            .addCallAdapterFactory(ZyFlowCallAdapterFactory.create(LoggingErrorHandler()))
            .client(httpClient)
            .build()
    }

    @JvmStatic
    fun <I> createService(serviceClass: Class<I>): I = retrofit.create(serviceClass)

    /**
     * bitea 配置基础参数
     */
    private fun createBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder().apply {

            val logging = HttpLogger.create("bitea").apply {
                level = 15
            }
            eventListener(logging)

            builderInit.invoke(this)

            // 自定义拦截器
            addInterceptor(HeaderInterceptor())
            addInterceptor(ResponseCheckInterceptor)

            /**
             * 明文传输
             */
            val spec =
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).allEnabledTlsVersions()
                    .allEnabledCipherSuites().build()
            connectionSpecs(
                mutableListOf(
                    ConnectionSpec.CLEARTEXT,
                    spec
                )
            )
            //服务连接超时
            connectTimeout(10, TimeUnit.SECONDS)
            //数据传输读取超时
            readTimeout(15, TimeUnit.SECONDS)
            //写超时
            writeTimeout(15, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
        }
    }

    /**
     * The route depends on the Kotlin return type of the interface method. Methods without Kotlin
     * metadata take the second route. A ZyFlow result comes from invoking the method on a Retrofit
     * service and, unless sync is set, is moved onto ZyScheduler.IO. Any other method is looked up
     * by name and parameter types and invoked directly. Each call creates a fresh service from
     * retrofitForZyFlow.
     */
    private fun dispatchCall(serviceClass: Class<*>, sync: Boolean, proxy: Any?, method: Method, args: Array<out Any>?): Any?{
        val fnReturnType = method.kotlinFunction?.returnType?.classifier
        if (fnReturnType == ZyFlow::class) {
            val service = retrofitForZyFlow.create(serviceClass)
            try {
                val flow = if (args == null) method.invoke(service) as ZyFlow<*>
                else method.invoke(service, *args) as ZyFlow<*>
                return if (sync) flow else flow.withScheduler(ZyScheduler.IO)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                // Unwraps the reflective wrapper so callers see the exception thrown by the
                // service itself; an IllegalAccessException is only printed, and the call returns
                // null.
                throw e.targetException ?: e
            }
            return null
        }

        val service = retrofitForZyFlow.create(serviceClass)
        return service.javaClass.getMethod(method.name, *method.parameterTypes)
            .invoke(service, *(args ?: emptyArray()))
    }

    fun <I> createProxy(serviceClass: Class<I>, sync: Boolean): I = createZyFlowWrapperAPI(serviceClass, sync)

    fun <I> createZyFlowWrapperAPI(serviceClass: Class<I>, sync: Boolean): I {
        val classLoader = serviceClass.classLoader
        val interfaces = arrayOf<Class<*>>(serviceClass)
        // The proxy implements only serviceClass and uses its class loader; every method call on
        // it, including Object methods, goes to dispatchCall.
        @Suppress("UNCHECKED_CAST") return Proxy.newProxyInstance(classLoader, interfaces) { proxy, method, args ->
            dispatchCall(serviceClass, sync, proxy, method, args)
        } as I
    }

}
