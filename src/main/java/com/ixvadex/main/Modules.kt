/*
 * Declares the Koin definitions for the main screens' view models and loads them into the global
 * container on demand. Each viewModel block builds its view model from repositories resolved when
 * the view model is created. injectModule is the entry point that makes these definitions
 * available before the view models are requested.
 */
package com.ixvadex.main

import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.article.ArticleRepository
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.data.source.market.MarketRepository
import com.ixvadex.data.source.ppob.PpobRepository
import com.ixvadex.data.source.auth.AuthRepository
import com.ixvadex.main.account.AccountViewModel
import com.ixvadex.main.inbox.InboxViewModel
import com.ixvadex.main.shipment.ShipmentsViewModel
import com.ixvadex.main.topaccount.TopAccountViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

val viewModelModules = module {
    // Each bare get() is resolved by the type Kotlin infers for that constructor parameter, so
    // that type needs a matching definition in another module.
    viewModel {
        MainViewModel(
            get<UserRepository>(),
            get<ArticleRepository>(),
            get<ShipmentRepository>(),
            get<SettingRepository>(),
            get(),
            get<LockerRepository>(),
            get<MarketRepository>(),
        )
    }
    viewModel {
        ShipmentsViewModel(
            get<ShipmentRepository>(),
            get<LockerRepository>(),
            get<MarketRepository>(),
            get<UserRepository>(),
            get<SettingRepository>(),
            get<PpobRepository>(),
            get()
        )
    }
    viewModel {
        InboxViewModel(
            get<ShipmentRepository>(),
            get<LockerRepository>(),
            get<UserRepository>(),
            get<SettingRepository>(),
            get(),
        )
    }
    viewModel {
        AccountViewModel(
            get<AuthRepository>(),
            get<UserRepository>(),
            get(),
            get<SettingRepository>(),
        )
    }
    viewModel { TopAccountViewModel(get<UserRepository>()) }
}

/**
 * The lazy delegate runs loadKoinModules only on first access, so repeated injectModule calls do
 * not register the definitions again.
 */
private val loadModule by lazy {
    loadKoinModules(viewModelModules)
}

/**
 * Reading the property triggers the one-time load, which expects Koin to be started already.
 */
fun injectModule() {
    loadModule
}
