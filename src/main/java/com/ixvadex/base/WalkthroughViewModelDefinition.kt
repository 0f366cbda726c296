/*
 * Builds a WalkthroughViewModel for Koin from the user repository, two setting-related
 * repositories and the enabled-feature handler, all resolved from the calling scope.
 */
package com.ixvadex.base

import com.ixvadex.pages.walkthrough.WalkthroughViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WalkthroughViewModelDefinition: Function2<Scope, DefinitionParameters, WalkthroughViewModel> {
    /**
     * settingRepository and settingsRepository are fetched separately, each by its own parameter
     * type.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) : WalkthroughViewModel  =
        WalkthroughViewModel(
            userRepository = scope.get(),
            settingRepository = scope.get(),
            settingsRepository = scope.get(),
            enabledFeatureHandler = scope.get()
        )
}
