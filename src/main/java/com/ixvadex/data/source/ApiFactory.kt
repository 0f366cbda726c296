package com.ixvadex.data.source

import android.content.Context
import android.os.Build
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.onesignal.OneSignal
import com.ixvadex.BuildConfig
import com.ixvadex.ConfigKeys
import com.ixvadex.handler.MacAddressHandler
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit clients for the app's own server and for the crash-report webhook.
 */
object ApiFactory {

    /**
     * A client for the app's server. Every request carries the app and device headers, and the
     * signed-in user's token as a Bearer Authorization header, except on guest endpoints, which
     * go without it.
     */
    fun <S : Any> createService(service: Class<S>, context: Context, prefs: Prefs): S {
        val deviceId = MacAddressHandler.getMacAdress(context)
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val original = chain.request()
                val url = original.url.toUrl().toString()
                // Guest endpoints are called without the user's token
                val token = if (!url.contains("guest/", ignoreCase = true)) prefs.apiToken else ""
                val request = original.newBuilder()
                    .headers(getHeaders(original.headers.newBuilder(), token, deviceId))
                    .method(original.method, original.body)
                    .build()
                chain.proceed(request)
            })
            .callTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)

        // Chucker is only attached outside the listed environments
        if (BuildConfig.FLAVOR !in listOf("production", "preprod", "sandbox"))
            httpClient.addInterceptor(ChuckerInterceptor.Builder(context).build())

        return Retrofit.Builder()
            .baseUrl(ConfigKeys.serverUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
            .create(service)
    }

    /**
     * A client for the crash-report webhook; its id and token go in each call's path.
     */
    fun <S : Any> createWebhook(service: Class<S>): S {
        val httpClient = OkHttpClient.Builder()
            .callTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
        return Retrofit.Builder()
            .baseUrl(ConfigKeys.discordHook())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
            .create(service)
    }

    private fun getHeaders(headerBuilder: Headers.Builder, token: String?, deviceId: String): Headers {
        headerBuilder
            .add("Content-Type", "application/json")
            .add("X-Version", BuildConfig.VERSION_NAME)
            .add("Device-Id", deviceId)
            .add("Device-Type", Build.MODEL)

        // X-Player is sent only once OneSignal reports a device state with a user id.
        OneSignal.getDeviceState()?.userId?.let { headerBuilder.add("X-Player", it) }

        // A null or blank token sends no Authorization header.
        if (!token.isNullOrBlank())
            headerBuilder.add("Authorization", "Bearer $token")

        return headerBuilder.build()
    }
}
