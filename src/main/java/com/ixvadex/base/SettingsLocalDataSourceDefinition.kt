/*
 * Koin definition that creates a SettingsLocalDataSource around the Prefs instance resolved from
 * the scope, with no network dependency.
 */
package com.ixvadex.base

import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.settings.SettingsLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsLocalDataSourceDefinition :
    Function2<Scope, DefinitionParameters, SettingsLocalDataSource> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): SettingsLocalDataSource {
        val source: Prefs = scope.get()
        return SettingsLocalDataSource(source)
    }
}
