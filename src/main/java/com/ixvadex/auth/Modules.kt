/*
 * Registers factories for the auth screens' view models with Koin, and loads them into the running
 * Koin context. The module declares the factories, and injectModule loads them on first use
 * through a lazy property.
 */
package com.ixvadex.auth

import com.ixvadex.auth.forgotPin.ForgotPinViewModel
import com.ixvadex.auth.login.LoginViewModel
import com.ixvadex.auth.pin.EnterPinViewModel
import com.ixvadex.auth.register.RegisterViewModel
import com.ixvadex.auth.registerEmail.RegisterEmailViewModel
import com.ixvadex.auth.registerPhoneVerify.RegisterPhoneVerifyViewModel
import com.ixvadex.auth.registerPin.RegisterPinViewModel
import com.ixvadex.auth.registerReferral.RegisterReferralViewModel
import com.ixvadex.auth.registerUsername.RegisterUsernameViewModel
import com.ixvadex.auth.welcome.WelcomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each get() is resolved by type from definitions in other loaded modules, so every constructor's
 * dependencies must already be registered when a view model is created.
 */
val viewModelModules: Module = module {
    viewModel { LoginViewModel(get(), get(), get(), get()) }
    viewModel { RegisterPinViewModel(get(), get()) }
    viewModel { RegisterUsernameViewModel(get()) }
    viewModel { RegisterReferralViewModel(get(), get()) }
    viewModel { RegisterPhoneVerifyViewModel(get(), get()) }
    viewModel { RegisterEmailViewModel(get(), get()) }
    viewModel { RegisterViewModel(get(), get(), get()) }
    viewModel { EnterPinViewModel(get(), get(), get()) }
    viewModel { ForgotPinViewModel(get()) }
    viewModel { WelcomeViewModel(get()) }
}

/**
 * The lazy delegate runs loadKoinModules only on first access, so later injectModule calls do not
 * load the module again.
 */
private val loadFeature by lazy {
    loadKoinModules(viewModelModules)
}

/**
 * Calling this needs a started Koin context.
 */
fun injectModule() = loadFeature
