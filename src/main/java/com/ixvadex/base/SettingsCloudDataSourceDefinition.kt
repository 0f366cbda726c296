/*
 * Koin definition that builds a SettingsCloudDataSource from two scope lookups, the Api and the
 * ApiManager.
 */
package com.ixvadex.base

import com.ixvadex.data.source.Api
import com.ixvadex.data.source.ApiManager
import com.ixvadex.data.source.settings.SettingsCloudDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsCloudDataSourceDefinition :
    Function2<Scope, DefinitionParameters, SettingsCloudDataSource> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): SettingsCloudDataSource {
        // This is the same Api type the auth cloud source resolves, so both data sources receive
        // what that one definition supplies.
        val api: Api = scope.get()
        val apiManager: ApiManager = scope.get()
        return SettingsCloudDataSource(api, apiManager)
    }
}
