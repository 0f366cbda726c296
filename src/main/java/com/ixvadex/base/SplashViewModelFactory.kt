/*
 * Registers the screen view models with Koin in the shared ModulesKt facade, so they can resolve
 * the repository singles defined alongside.
 */
@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvadex.base

import com.ixvadex.pages.splash.SplashViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin keeps each view model in its owner's ViewModelStore, so it outlives configuration changes.
 */
val viewModelModule = module {
    // SettingRepository, EnabledFeatureHandler, UserRepository
    viewModel { SplashViewModel(get(), get(), get()) }
    // Dependencies resolve only on first request, so a missing one fails when that screen opens.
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
}
