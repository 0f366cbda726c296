/*
 * Builds a PaxelinClubSubscriptionViewModel for Koin from the setting and user repositories and
 * the enabled-feature handler in the calling scope.
 */
package com.ixvadex.base

import com.ixvadex.pages.paxelinClub.PaxelinClubSubscriptionViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaxelinClubSubscriptionViewModelDefinition: Function2<Scope, DefinitionParameters, PaxelinClubSubscriptionViewModel> {
    /**
     * Because it implements Function2, this object can serve directly as the definition that Koin
     * invokes with the scope and the parameters.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) : PaxelinClubSubscriptionViewModel  =
        PaxelinClubSubscriptionViewModel(
            settingRepository = scope.get(),
            userRepository = scope.get(),
            enabledFeatureHandler = scope.get(),
        )
}
