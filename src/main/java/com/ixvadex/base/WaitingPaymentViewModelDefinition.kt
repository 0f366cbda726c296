/*
 * Builds a WaitingPaymentViewModel for Koin from the settings, user and shipment repositories in
 * the calling scope.
 */
package com.ixvadex.base

import com.ixvadex.pages.waitingPayment.WaitingPaymentViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WaitingPaymentViewModelDefinition: Function2<Scope, DefinitionParameters, WaitingPaymentViewModel> {
    /**
     * This parameter is named settingsRepository, not settingRepository; scope.get() resolves it
     * by its declared type, not by its name.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) : WaitingPaymentViewModel  =
        WaitingPaymentViewModel(
            settingsRepository = scope.get(),
            userRepository = scope.get(),
            shipmentRepository = scope.get(),
        )
}
