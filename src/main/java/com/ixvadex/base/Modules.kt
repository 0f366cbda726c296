/*
 * Declares two Koin modules of singletons: networkModule holds preferences and the API clients,
 * and handlerModule holds the feature handler. Each get() is resolved by type from the Koin graph
 * when that singleton is first requested, so definitions may appear in any order but every needed
 * type must be registered in a loaded module.
 */
@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvadex.base

import com.ixvadex.data.source.Api
import com.ixvadex.data.source.ApiFactory
import com.ixvadex.data.source.ApiManager
import com.ixvadex.data.source.ApiManagerFactory
import com.ixvadex.data.source.DiscordApiInterface
import com.ixvadex.data.source.GoogleApiInterface
import com.ixvadex.data.source.GoogleApiService
import com.ixvadex.data.source.OrderConsultApiInterface
import com.ixvadex.data.source.OrderConsultApiService
import com.ixvadex.data.source.PaymentAgregatorApiInterface
import com.ixvadex.data.source.PaymentAgregatorApiService
import com.ixvadex.data.source.Prefs
import com.ixvadex.handler.EnabledFeatureHandler
import org.koin.dsl.module

val networkModule = module {

    single { Prefs(get()) }

    single { ApiFactory.createService(Api::class.java, get(), get()) }

    // Unlike the other clients, the webhook client takes no injected dependencies.
    single { ApiFactory.createWebhook(DiscordApiInterface::class.java) }

    single { PaymentAgregatorApiService.createService(PaymentAgregatorApiInterface::class.java, get()) }

    single { OrderConsultApiService.createService(OrderConsultApiInterface::class.java, get(), get()) }

    single { GoogleApiService.createService(GoogleApiInterface::class.java, get()) }

    // Both arguments are resolved by type, so a missing definition fails at first use rather than
    // at startup.
    single { ApiManagerFactory.createService(ApiManager::class.java, get(), get()) }

}

val handlerModule = module {

    // Resolving this handler's dependency needs the module that registers that type to be loaded
    // as well.
    single { EnabledFeatureHandler(get()) }

}
