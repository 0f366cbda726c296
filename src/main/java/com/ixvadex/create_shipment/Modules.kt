/*
 * Declares Koin bindings for the create-shipment view model and order factory, and lets callers
 * load them into the running graph.
 */
package com.ixvadex.create_shipment

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

val viewModelModules = module {
    viewModel { CreateShipmentViewModel(get(), get(), get(), get(), get(), get(), get()) }
    factory { CreateOrderFactory(get(), get(), get(), get(), get(), get(), get()) }
}

private val loadModule by lazy { loadKoinModules(viewModelModules) }

fun injectModule() {
    // Reading the lazy value runs loadKoinModules only on the first call, so repeated calls do not
    // register the module again.
    loadModule
}
