/*
 * Builds an InAppDeepLinkViewModel for Koin from the user, shipment, setting and market
 * repositories found in the calling scope.
 */
package com.ixvadex.base

import com.ixvadex.pages.deeplink.InAppDeepLinkViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InAppDeepLinkViewModelDefinition: Function2<Scope, DefinitionParameters, InAppDeepLinkViewModel> {
    /**
     * Each invocation constructs a new view model instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) : InAppDeepLinkViewModel  =
        InAppDeepLinkViewModel(
            userRepository = scope.get(),
            shipmentRepository = scope.get(),
            settingRepository = scope.get(),
            marketRepository = scope.get(),
        )
}
