/*
 * Wires a ShipmentRepositoryImpl from three scope lookups: the shipment cloud and local sources,
 * plus UserLocalDataSource from the user repository package. This is the only definition here that
 * reaches from shipment into the user package, so UserLocalDataSource must also be resolvable from
 * this scope.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.shipmentRepository.ShipmentCloudDataSource
import com.ixvadex.data.repository.shipmentRepository.ShipmentLocalDataSource
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepositoryImpl
import com.ixvadex.data.repository.userRepository.UserLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShipmentRepositoryDefinition : Function2<Scope, DefinitionParameters,
  ShipmentRepository> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ShipmentRepository {
    // The arguments are positional: the cloud source first, then the shipment local source, then
    // the user local source.
    return ShipmentRepositoryImpl(scope.get(ShipmentCloudDataSource::class, null, null),
      scope.get(ShipmentLocalDataSource::class, null, null),
      scope.get(UserLocalDataSource::class, null, null))
  }
}
