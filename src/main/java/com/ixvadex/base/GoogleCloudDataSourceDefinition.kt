/*
 * Koin definition that builds a GoogleCloudDataSource around the GoogleApiInterface resolved from
 * the scope.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.googleRepository.GoogleCloudDataSource
import com.ixvadex.data.source.GoogleApiInterface
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GoogleCloudDataSourceDefinition :
    Function2<Scope, DefinitionParameters, GoogleCloudDataSource> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): GoogleCloudDataSource {
        // The type comes from an explicit type argument to get, not from a declared variable type.
        val gai = scope.get<GoogleApiInterface>()
        return GoogleCloudDataSource(gai)
    }
}
