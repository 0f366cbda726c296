/*
 * Builds a UserCloudDataSource for Koin by handing it the Api singleton resolved from the given
 * scope.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.userRepository.UserCloudDataSource
import com.ixvadex.data.source.Api
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserCloudDataSourceDefinition : Function2<Scope, DefinitionParameters, UserCloudDataSource> {
    /**
     * The parameters are ignored, and scope.get throws if no Api is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserCloudDataSource = scope.get<Api>().run { UserCloudDataSource(this) }
}
