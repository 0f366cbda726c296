package com.ixvadex.data.source

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.ixvadex.BuildConfig
import com.ixvadex.ConfigKeys
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for the payment aggregator; its access token goes in each order
 * call's query.
 */
object PaymentAgregatorApiService {

    fun <S : Any> createService(service: Class<S>, context: Context): S {
        val httpClient = OkHttpClient.Builder()
            .cache(null)
            .callTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)

        // Chucker is only attached outside the listed environments
        if (BuildConfig.FLAVOR !in listOf("production", "preprod", "sandbox"))
            httpClient.addInterceptor(ChuckerInterceptor.Builder(context).build())

        return Retrofit.Builder()
            .baseUrl(ConfigKeys.paymentAggregatorUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
            .create(service)
    }
}
