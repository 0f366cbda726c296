/*
 * Builds a SelectionCityDistrictVillageViewModel for Koin by resolving its user, setting and
 * shipment repositories from the calling scope.
 */
package com.ixvadex.base

import com.ixvadex.dialog.cityDistrictVillage.SelectionCityDistrictVillageViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SelectionCityDistrictVillageViewModelDefinition: Function2<Scope, DefinitionParameters, SelectionCityDistrictVillageViewModel> {
    /**
     * Named arguments keep this call correct whatever order the constructor declares its
     * parameters in.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) : SelectionCityDistrictVillageViewModel  =
        SelectionCityDistrictVillageViewModel(
            userRepository = scope.get(),
            settingRepository = scope.get(),
            shipmentRepository = scope.get(),
        )
}
