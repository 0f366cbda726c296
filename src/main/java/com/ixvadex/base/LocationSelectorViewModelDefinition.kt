/*
 * Builds a LocationSelectorViewModel for Koin by resolving the user, shipment, setting and Google
 * repositories and the enabled-feature handler from the calling scope.
 */
package com.ixvadex.base

import com.ixvadex.pages.locationSelector.LocationSelectorViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocationSelectorViewModelDefinition: Function2<Scope, DefinitionParameters, LocationSelectorViewModel> {
    /**
     * If any of the five types is missing from the scope, the whole construction throws.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) : LocationSelectorViewModel  =
        LocationSelectorViewModel(
            userRepository = scope.get(),
            shipmentRepository = scope.get(),
            settingRepository = scope.get(),
            googleRepository = scope.get(),
            enabledFeatureHandler = scope.get()
        )
}
