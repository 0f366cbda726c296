/*
 * Koin definition for the SettingRepository interface: it resolves the settings cloud and local
 * data sources and passes them to SettingRepositoryImpl.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.settingRepository.SettingRepositoryImpl
import com.ixvadex.data.source.settings.SettingsCloudDataSource
import com.ixvadex.data.source.settings.SettingsLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingRepositoryDefinition : Function2<Scope, DefinitionParameters, SettingRepository> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): SettingRepository {
        val cloudSource: SettingsCloudDataSource = scope.get()
        val localSource: SettingsLocalDataSource = scope.get()
        // The arguments go cloud first, then local, the reverse of the order in the auth
        // repository definition.
        return SettingRepositoryImpl(cloudSource, localSource)
    }
}
