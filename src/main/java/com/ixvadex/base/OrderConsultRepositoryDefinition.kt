/*
 * Koin definition for OrderConsultRepository that joins two cloud sources, the order-consult one
 * and a shipment one from another repository package, inside OrderConsultRepositoryImpl.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.orderConsultRepository.OrderConsultCloudDataSource
import com.ixvadex.data.repository.orderConsultRepository.OrderConsultRepository
import com.ixvadex.data.repository.orderConsultRepository.OrderConsultRepositoryImpl
import com.ixvadex.data.repository.shipmentRepository.ShipmentCloudDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderConsultRepositoryDefinition : Function2<Scope, DefinitionParameters, OrderConsultRepository> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): OrderConsultRepository {

        // The shipment source is resolved from the same scope, so a ShipmentCloudDataSource
        // definition must be registered too, or this repository cannot be built.
        val orderConsultSource: OrderConsultCloudDataSource = scope.get()
        val shipmentSource: ShipmentCloudDataSource = scope.get()


        return OrderConsultRepositoryImpl(orderConsultSource, shipmentSource)
    }
}
