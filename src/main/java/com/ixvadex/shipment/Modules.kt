/*
 * Declares the shipment feature's view models for Koin and adds them to the global Koin context on
 * the first injectModule call.
 */
package com.ixvadex.shipment

import com.ixvadex.shipment.chat.ChatViewModel
import com.ixvadex.shipment.history.HistoryShipmentViewModel
import com.ixvadex.shipment.rating.ShipmentRatingViewModel
import com.ixvadex.shipment.tracking.ShipmentTrackingViewModel
import com.ixvadex.shipment.trackingStatus.TrackingStatusViewModel
import com.ixvadex.shipment.ui.detail.ShipmentDetailViewModel
import com.ixvadex.shipment.ui.detail.cancelOrder.CancelOrderViewModel
import com.ixvadex.shipment.ui.detail.cancelShipment.CancelShipmentViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * Each get() resolves a constructor argument by type from the loaded modules when the view model
 * is created, so a missing definition fails at that point, not when the module loads.
 */
val viewModelModules = module {
    viewModel {
        ShipmentDetailViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    viewModel { TrackingStatusViewModel(get(), get()) }
    viewModel { CancelShipmentViewModel(get(), get(), get(), get()) }
    viewModel { CancelOrderViewModel(get(), get()) }
    viewModel {
        HistoryShipmentViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    viewModel { ShipmentRatingViewModel(get(), get(), get()) }
    viewModel { ShipmentTrackingViewModel(get()) }
    viewModel { ChatViewModel(get(),get()) }

}

/**
 * The lazy delegate runs loadKoinModules only on first access, so repeated injectModule calls load
 * the definitions once.
 */
private val loadModule by lazy { loadKoinModules(viewModelModules) }

fun injectModule() {
    // Reading the property alone is what triggers the load.
    loadModule
}
