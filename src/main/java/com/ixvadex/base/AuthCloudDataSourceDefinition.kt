/*
 * Koin definition that creates an AuthCloudDataSource around the Api instance it looks up in the
 * scope it is invoked with.
 */
package com.ixvadex.base

import com.ixvadex.data.source.Api
import com.ixvadex.data.source.auth.AuthCloudDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthCloudDataSourceDefinition :
    Function2<Scope, DefinitionParameters, AuthCloudDataSource> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): AuthCloudDataSource {
        // Koin's get throws at this point if no Api definition is reachable from this scope.
        val source: Api = scope.get()
        return AuthCloudDataSource(source)
    }
}
