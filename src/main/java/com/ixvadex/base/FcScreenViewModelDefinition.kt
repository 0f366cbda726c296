/*
 * Builds an FcScreenViewModel for Koin from the user and Discord repositories held in the calling
 * scope.
 */
package com.ixvadex.base

import com.ixvadex.pages.forceClose.FcScreenViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Construction throws a Koin exception if either type has no definition reachable from the scope.
 */
internal object FcScreenViewModelDefinition: Function2<Scope, DefinitionParameters, FcScreenViewModel> {
    // The third constructor parameter keeps its default value.
    override fun invoke(scope: Scope, params: DefinitionParameters) : FcScreenViewModel  =
        FcScreenViewModel(
            userRepository = scope.get(),
            discordRepository = scope.get(),
        )
}
