package com.ixvadex.data.source

import android.content.Context
import com.ixvadex.ConfigKeys
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for the Google Maps web services; the key goes in each call's query.
 */
object GoogleApiService {

    fun <S : Any> createService(service: Class<S>, context: Context): S {
        val httpClient = OkHttpClient.Builder()
            .cache(null)
            .callTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
        return Retrofit.Builder()
            .baseUrl(ConfigKeys.googleMapBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
            .create(service)
    }
}
