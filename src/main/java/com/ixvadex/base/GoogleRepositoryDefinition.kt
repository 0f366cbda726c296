/*
 * Koin definition that binds the GoogleRepository interface to GoogleRepositoryImpl over a
 * GoogleCloudDataSource taken from the scope, so the repository sits one layer above the API
 * wrapper.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.googleRepository.GoogleCloudDataSource
import com.ixvadex.data.repository.googleRepository.GoogleRepository
import com.ixvadex.data.repository.googleRepository.GoogleRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GoogleRepositoryDefinition : Function2<Scope, DefinitionParameters, GoogleRepository> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): GoogleRepository {
        val source: GoogleCloudDataSource = scope.get()
        return GoogleRepositoryImpl(source)
    }
}
