/*
 * Registers Koin factories for the locker screens' view models, each built from repositories,
 * settings and helpers resolved out of the Koin graph. Nothing is resolved until a screen asks for
 * its view model. injectModule adds these definitions to the running Koin instance once, so Koin
 * must already be started.
 */
package com.ixvadex.locker

import android.content.Context
import com.ixvadex.data.repository.paymentAgregatorRepository.PaymentAgregatorRepository
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.repository.googleRepository.GoogleRepository
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.locker.booking.BookingLockerViewModel
import com.ixvadex.locker.changeSlot.ChangeSlotLockerViewModel
import com.ixvadex.locker.detailBooked.DetailBookedLockerViewModel
import com.ixvadex.locker.detailHistoryBooked.DetailHistoryBookedLockerViewModel
import com.ixvadex.locker.overdueLocker.OverdueLockerViewModel
import com.ixvadex.locker.search.SearchLockerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * Each viewModel entry is a factory, and every get<T>() call must find a matching definition in
 * some loaded module, or creating that view model fails at runtime.
 */
val viewModelModules =
    module {
        viewModel {
            // Arguments are matched by position, so this order must follow the constructor's
            // parameter order.
            SearchLockerViewModel(
                get<LockerRepository>(),
                get<UserRepository>(),
                get<SettingRepository>(),
                get<ShipmentRepository>(),
                get<GoogleRepository>(),
                get<EnabledFeatureHandler>()
            )
        }
        viewModel { DetailHistoryBookedLockerViewModel(get<LockerRepository>(), get<UserRepository>(),  get<EnabledFeatureHandler>(), get<SettingRepository>()) }
        viewModel { DetailBookedLockerViewModel(get<LockerRepository>(), get<UserRepository>(), get<SettingRepository>(), get<EnabledFeatureHandler>()) }
        // get<Context>() needs a Context definition in the graph, or building this view model
        // fails.
        viewModel { ChangeSlotLockerViewModel(get<LockerRepository>(), get<UserRepository>(), get<SettingRepository>(), get<Context>()) }
        viewModel { BookingLockerViewModel(get<UserRepository>(), get<LockerRepository>(), get<PaymentAgregatorRepository>(), get<ShipmentRepository>(), get<SettingRepository>(), get<Context>(),   get<EnabledFeatureHandler>()) }
        viewModel { LockerViewModel(get<LockerRepository>(), get<UserRepository>() , get<SettingRepository>()) }
        viewModel { OverdueLockerViewModel(get<LockerRepository>(), get<PaymentAgregatorRepository>() , get<UserRepository>(), get<SettingRepository>()) }

    }


/**
 * The lazy delegate makes loadKoinModules run on the first access only.
 */
private val loadModule by lazy {
    loadKoinModules(viewModelModules)
}

/**
 * Repeated calls return the cached Unit and do not load the module again.
 */
fun injectModule() = loadModule
