/*
 * Builds Retrofit service proxies whose requests pass through an OkHttp interceptor that adds app,
 * device and auth headers. createService makes a new client builder on each call, stores it in the
 * shared field, and adds the header interceptor and one-minute timeouts. It then hands the built
 * client to Retrofit with the configured server URL and Gson conversion. At request time the
 * interceptor picks the token from prefs and passes it, with the device id, to getHeaders, which
 * assembles the outgoing header set.
 */
package com.ixvadex.data.source

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.onesignal.OneSignal
import com.ixvadex.ConfigKeys
import com.ixvadex.handler.MacAddressHandler
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object OrderConsultApiService {

    /**
     * Replaced by every createService call, so it holds only the builder of the most recent
     * service.
     */
    private lateinit var httpClient: OkHttpClient.Builder

    /**
     * The interceptor captures prefs and reads the token on each request, so a token saved after
     * the service is created is still sent.
     */
    fun <S : Any> createService(service: Class<S>, context: Context, prefs: Prefs): S {
        val cacheSize = (10 * 1024 * 1024).toLong()
        val httpCacheDirectory = File(context.cacheDir, "responses")
        // The cache is created but the client is built without one
        val cache: Cache? = Cache(httpCacheDirectory, cacheSize)
        httpClient = OkHttpClient.Builder()
            .cache(null)
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    val originalHttpUrl = original.url
                    val url = originalHttpUrl.toUrl().toString()
                    // Stays empty for guest URLs, which makes getHeaders leave out Authorization.
                    // The check ignores case, so a path containing "Guest/" also counts as a guest
                    // URL.
                    var grantToken: String? = ""

                    // Guest endpoints are called without the user's token
                    if (!url.contains("guest/", ignoreCase = true)) {
                        grantToken = prefs.apiToken
                    }

                    // The new headers are appended to the request's existing ones rather than
                    // replacing them, so a name already set is sent with both values.
                    val requestBuilder = original.newBuilder()
                        .headers(getHeaders(original.headers.newBuilder(), grantToken, MacAddressHandler.getMacAdress(context)))
                        .method(original.method, original.body)

                    val request = requestBuilder.build()
                    return chain.proceed(request)
                }
            })
            .callTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)

        // Chucker is only attached outside the listed environments
        if ("production" !in listOf("production", "preprod", "sandbox"))
            httpClient.addInterceptor(ChuckerInterceptor.Builder(context).build())

        val clz: Class<*> = service
        val builder = Retrofit.Builder()
            .baseUrl(ConfigKeys.serverUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                httpClient.build()
            )
        val retrofit = builder.build()
        // clz is typed Class<*>, so create returns an untyped proxy that is cast back to S.
        return retrofit.create(clz) as S
    }

    private fun getHeaders(headerBuilder: Headers.Builder, token: String? = "", deviceId: String): Headers {
        headerBuilder
            .add("Content-Type", "application/json")
            .add("X-Version", "2.20.1")
            .add("Device-Id", deviceId)
            .add("Device-Type", Build.MODEL)

        val userId = OneSignal.getDeviceState()?.userId
        if (userId != null)
            headerBuilder.add("X-Player", userId)


        // A null, empty or whitespace-only token adds no Authorization header.
        if (!token.isNullOrEmpty() && token.isNotBlank())
            headerBuilder.add("Authorization", "Bearer $token")

        return headerBuilder.build()
    }


    // Returns true if the device has a network connection, false otherwise.
    private fun hasNetwork(context: Context): Boolean {
        var isConnected = false
        val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected)
            isConnected = true
        return isConnected
    }
}
