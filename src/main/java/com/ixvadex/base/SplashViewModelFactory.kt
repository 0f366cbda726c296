@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvadex.base

import com.ixvadex.pages.splash.SplashViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Instances follow their owner's ViewModel lifecycle, not application-wide singletons.
 */
val viewModelModule = module {
    // SettingRepository, EnabledFeatureHandler, UserRepository
    viewModel { SplashViewModel(get(), get(), get()) }
}
