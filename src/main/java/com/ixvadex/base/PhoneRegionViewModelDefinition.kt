/*
 * Builds a PhoneRegionViewModel for Koin and supplies its single user repository from the calling
 * scope.
 */
package com.ixvadex.base

import com.ixvadex.pages.phoneRegion.PhoneRegionViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhoneRegionViewModelDefinition: Function2<Scope, DefinitionParameters, PhoneRegionViewModel> {
    /**
     * The repository's type is inferred from the constructor's parameter type.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) : PhoneRegionViewModel  =
        PhoneRegionViewModel(
            userRepository = scope.get(),
        )
}
