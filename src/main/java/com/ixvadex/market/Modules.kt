/*
 * Registers Koin factories for the market screens' view models, and loads them into the running
 * Koin context on demand. injectModule only reads a lazy value, so loadKoinModules runs on the
 * first call and later calls do nothing. Each factory resolves its dependencies with get when its
 * view model is created, not when the module is loaded.
 */
package com.ixvadex.market

import android.content.Context
import com.ixvadex.data.repository.googleRepository.GoogleRepository
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.market.MarketRepository
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.market.checkout.MarketCheckoutViewModel
import com.ixvadex.market.clicktobuy.ProductDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

val viewModelModules = module {
    viewModel { MarketViewModel(get<UserRepository>(), get<MarketRepository>()) }
    viewModel { ProductDetailViewModel(get<UserRepository>(), get<MarketRepository>()) }
    viewModel {
        // Arguments are positional, so they must stay in constructor order.
        MarketCheckoutViewModel(
            get<UserRepository>(),
            get<SettingRepository>(),
            get<ShipmentRepository>(),
            get<MarketRepository>(),
            get<GoogleRepository>(),
            get<EnabledFeatureHandler>(),
            get<Context>()
        )
    }
}

/**
 * The loading happens in the lazy initializer. Its value is Unit; only the fact that it runs once
 * matters.
 */
private val loadModule by lazy {
    loadKoinModules(viewModelModules)
}

fun injectModule() {
    loadModule
}
