/*
 * Builds an InAppBrowserViewModel for Koin by resolving four repositories and the enabled-feature
 * handler from the calling scope, with one scope.get() per constructor argument.
 */
package com.ixvadex.base

import com.ixvadex.pages.inAppBrowser.InAppBrowserViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InAppBrowserViewModelDefinition: Function2<Scope, DefinitionParameters, InAppBrowserViewModel> {
    /**
     * The arguments are named, so reordering the constructor's parameters needs no change here.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) : InAppBrowserViewModel  =
        InAppBrowserViewModel(
            userRepository = scope.get(),
            shipmentRepository = scope.get(),
            settingRepository = scope.get(),
            lockerRepository = scope.get(),
            enabledFeatureHandler = scope.get()
        )
}
