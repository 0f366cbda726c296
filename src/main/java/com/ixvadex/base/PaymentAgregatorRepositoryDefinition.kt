/*
 * Koin definition that binds the PaymentAgregatorRepository interface to
 * PaymentAgregatorRepositoryImpl over the cloud data source from the scope.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.paymentAgregatorRepository.PaymentAgregatorCloudDataSource
import com.ixvadex.data.repository.paymentAgregatorRepository.PaymentAgregatorRepository
import com.ixvadex.data.repository.paymentAgregatorRepository.PaymentAgregatorRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentAgregatorRepositoryDefinition : Function2<Scope, DefinitionParameters, PaymentAgregatorRepository> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): PaymentAgregatorRepository {
        // Only a cloud source is passed; this repository gets no local data source, unlike the
        // auth and settings repositories.
        val source: PaymentAgregatorCloudDataSource = scope.get()
        return PaymentAgregatorRepositoryImpl(source)
    }
}
