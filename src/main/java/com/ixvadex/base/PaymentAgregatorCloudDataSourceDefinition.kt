/*
 * Koin definition that creates a PaymentAgregatorCloudDataSource wrapping the
 * PaymentAgregatorApiInterface resolved from the scope.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.paymentAgregatorRepository.PaymentAgregatorCloudDataSource
import com.ixvadex.data.source.PaymentAgregatorApiInterface
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentAgregatorCloudDataSourceDefinition : Function2<Scope, DefinitionParameters, PaymentAgregatorCloudDataSource> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): PaymentAgregatorCloudDataSource {
        // The interface is looked up by an explicit type argument; if no definition for it is in
        // reach of this scope, Koin's get throws and nothing is created.
        val paai = scope.get<PaymentAgregatorApiInterface>()
        return PaymentAgregatorCloudDataSource(paai)
    }
}
