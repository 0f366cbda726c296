/*
 * Creates a ShipmentLocalDataSource that depends only on the scope's Prefs binding, resolved
 * without a qualifier.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.shipmentRepository.ShipmentLocalDataSource
import com.ixvadex.data.source.Prefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShipmentLocalDataSourceDefinition : Function2<Scope, DefinitionParameters,
  ShipmentLocalDataSource> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ShipmentLocalDataSource {
    // The definition parameters are accepted to fit Function2 but are not used.
    return ShipmentLocalDataSource(scope.get(Prefs::class, null, null))
  }
}
