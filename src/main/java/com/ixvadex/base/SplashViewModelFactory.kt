@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvadex.base

import com.ixvadex.auth.welcome.WelcomeViewModel
import com.ixvadex.locker.search.SearchLockerViewModel
import com.ixvadex.market.MarketViewModel
import com.ixvadex.market.checkout.MarketCheckoutViewModel
import com.ixvadex.market.clicktobuy.ProductDetailViewModel
import com.ixvadex.pages.splash.SplashViewModel
import com.ixvadex.shipment.history.HistoryShipmentViewModel
import com.ixvadex.shipment.ui.detail.ShipmentDetailViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Instances follow their owner's ViewModel lifecycle, not application-wide singletons.
 */
val viewModelModule = module {
    // SettingRepository, EnabledFeatureHandler, UserRepository
    viewModel { SplashViewModel(get(), get(), get()) }
    viewModel(definition = WalkthroughViewModelDefinition)
    viewModel(definition = LocationSelectorViewModelDefinition)
    viewModel(definition = PhoneRegionViewModelDefinition)
    viewModel(definition = InAppBrowserViewModelDefinition)
    viewModel(definition = WaitingPaymentViewModelDefinition)
    viewModel(definition = DonationListViewModelDefinition)
    viewModel(definition = PaxelinClubSubscriptionViewModelDefinition)
    viewModel(definition = InAppDeepLinkViewModelDefinition)
    viewModel(definition = FcScreenViewModelDefinition)
    viewModel(definition = SelectionCityDistrictVillageViewModelDefinition)

    // Screens whose feature module defines no view model for them.
    // SettingRepositoryImpl
    viewModel { WelcomeViewModel(get()) }
    // UserRepository, MarketRepository
    viewModel { MarketViewModel(get(), get()) }
    viewModel { ProductDetailViewModel(get(), get()) }
    // UserRepository, SettingRepository, ShipmentRepository, MarketRepository, GoogleRepository,
    // EnabledFeatureHandler, Context
    viewModel { MarketCheckoutViewModel(get(), get(), get(), get(), get(), get(), get()) }
    // ShipmentRepository, MarketRepository, UserRepository, EnabledFeatureHandler, SettingRepository
    viewModel { ShipmentDetailViewModel(get(), get(), get(), get(), get()) }
    // ShipmentRepository, LockerRepository, MarketRepository, SettingRepository, UserRepository,
    // PpobRepository, EnabledFeatureHandler, Context
    viewModel { HistoryShipmentViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    // LockerRepository, UserRepository, SettingRepository, ShipmentRepository, GoogleRepository,
    // EnabledFeatureHandler
    viewModel { SearchLockerViewModel(get(), get(), get(), get(), get(), get()) }
}
