/*
 * Koin definition that binds the AuthRepository interface to AuthRepositoryImpl, built from the
 * local and cloud auth data sources resolved from the scope, so callers depend only on the
 * interface.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.AuthRepositoryImpl
import com.ixvadex.data.source.auth.AuthCloudDataSource
import com.ixvadex.data.source.auth.AuthLocalDataSource
import com.ixvadex.data.source.auth.AuthRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthRepositoryDefinition : Function2<Scope, DefinitionParameters, AuthRepository> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): AuthRepository {
        // Each lookup runs whatever definition is registered for that type, so its own
        // dependencies are resolved first; the constructor takes the local source first, then the
        // cloud one.
        val localSource: AuthLocalDataSource = scope.get()
        val cloudSource: AuthCloudDataSource = scope.get()
        return AuthRepositoryImpl(localSource, cloudSource)
    }
}
