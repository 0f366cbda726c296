/*
 * Builds a DonationListViewModel for Koin, taking its three repositories from the scope that the
 * container passes in.
 */
package com.ixvadex.base

import com.ixvadex.pages.donation.DonationListViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DonationListViewModelDefinition: Function2<Scope, DefinitionParameters, DonationListViewModel> {
    /**
     * Each scope.get() resolves the type declared for the named constructor parameter it fills.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) : DonationListViewModel  =
        DonationListViewModel(
            userRepository = scope.get(),
            shipmentRepository = scope.get(),
            settingRepository = scope.get(),
        )
}
