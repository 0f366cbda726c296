/*
 * Builds Retrofit services whose requests are all rewritten into one JSON envelope before they
 * leave the app. createService makes a new OkHttp client whose interceptor reads the call's @Tag
 * map through Retrofit's Invocation tag. It takes the stored API token unless the URL contains
 * "/guest", appends headers from getHeaders and swaps the body for getBody's output. getBody nests
 * the original JSON body under "payload", next to the client, version, app, intention,
 * query_param, bearer token and a headers object holding device details.
 */
package com.ixvadex.data.source

import android.content.Context
import android.os.Build

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.onesignal.OneSignal
import com.ixvadex.BuildConfig
import com.ixvadex.ConfigKeys
import com.ixvadex.handler.MacAddressHandler

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

import org.json.JSONObject

import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiManagerFactory {
    /**
     * Reassigned on every createService call, so it holds only the builder of the most recently
     * created service.
     */
    private lateinit var httpClient: OkHttpClient.Builder

    fun <S> createService(
        service: Class<S>,
        context: Context,
        prefs: Prefs
    ): S {
        val myCache = File(context.cacheDir, "responses")
        val cacheSize = 10 * 1024 * 1024 // 10 MiB
        val cache: Cache? = Cache(myCache, cacheSize.toLong())

        httpClient = OkHttpClient.Builder()
            .cache(null) // do not cache apimanager responses
            .addInterceptor(object : okhttp3.Interceptor {
                override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
                    val request = chain.request()
                    // Retrofit tags the requests it builds with an Invocation holding the method
                    // arguments; a request without that tag keeps an empty intention and
                    // query_param.
                    val invocation = request.tag(Invocation::class.java)
                    var intention = ""
                    var queryParam = ""
                    if (invocation != null) {
                        if (invocation.arguments().isNotEmpty()) {
                            // The first argument is the @Tag map. String values under "intention"
                            // and "query_param" are used; missing ones are sent as empty strings.
                            val mapCommunity = invocation.arguments()[0] as? Map<*, *>
                            intention = mapCommunity?.get("intention") as? String ?: ""
                            queryParam = mapCommunity?.get("query_param") as? String ?: ""
                        }
                    }
                    // The check ignores case, so a URL containing "/GUEST" also gets an empty
                    // token, and authorization_forward is then sent as "Bearer " with nothing
                    // after it.
                    val token = if (!request.url.toUrl().toString().contains("/guest", true)) {
                        prefs.apiToken
                    } else ""

                    val requestBuilder = request.newBuilder()
                        .headers(getHeaders(request.headers.newBuilder()))
                        .method(
                            request.method,
                            getBody(
                                request.body, intention, queryParam,
                                token,deviceId = MacAddressHandler.getMacAdress(context)
                            )
                        )
                    return chain.proceed(
                        requestBuilder.build()
                    )
                }
            })
            .callTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
        // Chucker is added only for flavors other than production, preprod and sandbox. Because it
        // comes after the rewriting interceptor, it records the wrapped envelope.
        if (!listOf("production","preprod","sandbox").contains(BuildConfig.FLAVOR)) {
            httpClient.addInterceptor(ChuckerInterceptor(context))
        }
        val builder = Retrofit.Builder()
            .baseUrl(ConfigKeys.apiManagerUrl())
            .addConverterFactory(GsonConverterFactory.create())

        return builder.client(httpClient.build())
            .build().create(service)

    }

    /**
     * For example, a body {"a":1} with intention "x" becomes {"client_name":…, "intention":"x",
     * "authorization_forward":"Bearer <token>", "headers":{…}, "payload":{"a":1}}.
     */
    internal fun getBody(
        body: RequestBody?,
        intention: String,
        queryParam: String,
        token : String = "",
        deviceId : String
    ): RequestBody {
        val paramObject = JSONObject()
        paramObject.put("client_name",ConfigKeys.apiManagerClientName())
        paramObject.put("version",BuildConfig.VERSION_NAME)
        paramObject.put("app_name",ConfigKeys.apiManagerAppName())
        paramObject.put("query_param",queryParam)
        paramObject.put("intention",intention)
        paramObject.put("authorization_forward", "Bearer $token")
        val headerObject = JSONObject()
        headerObject.put("Content-Type","application/json")
        headerObject.put("X-Version",BuildConfig.VERSION_NAME)

        headerObject.put("Device-Id",deviceId)

        headerObject.put("Device-Type",Build.MODEL)

        // X-Player is added only when OneSignal reports a device state with a non-null user id.
        OneSignal.getDeviceState()?.userId?.let {
            headerObject.put("X-Player",it)
        }


        paramObject.put("headers",headerObject)

        try {
            // bodyToString gives "" for a null body and a fixed non-JSON string when writing
            // fails. Neither parses as a JSON object, so those requests carry no payload key.
            paramObject.put("payload", JSONObject(bodyToString(body)))
        } catch (e: Exception) {
            // leave the payload out when the body is not a JSON object
        }

        // The media type comes from the original body, so a request with no body gets an envelope
        // with no content type.
        return paramObject.toString().toRequestBody(body?.contentType())
    }

    private fun bodyToString(request: RequestBody?): String {
        return try {
            val buffer = Buffer()
            if (request != null) request.writeTo(buffer) else return ""
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }
    }

    /**
     * Appends Content-Type and the configured api-key to the request's existing headers.
     */
    internal fun getHeaders(builder: Headers.Builder): Headers {
        builder.add("Content-Type", "application/json")
            .add("api-key",ConfigKeys.apiManagerKey())
        return builder.build()
    }

}
