/*
 * Koin definition that builds an OrderConsultCloudDataSource from the OrderConsultApiInterface in
 * the scope.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.orderConsultRepository.OrderConsultCloudDataSource
import com.ixvadex.data.source.OrderConsultApiInterface
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderConsultCloudDataSourceDefinition : Function2<Scope, DefinitionParameters, OrderConsultCloudDataSource> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): OrderConsultCloudDataSource {
        // If no OrderConsultApiInterface is registered, resolution fails here, which blocks this
        // data source and anything that depends on it.
        val ocai = scope.get<OrderConsultApiInterface>()
        return OrderConsultCloudDataSource(ocai)
    }
}
