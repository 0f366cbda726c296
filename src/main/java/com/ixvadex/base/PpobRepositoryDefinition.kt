/*
 * Provides PpobRepository as a PpobRepositoryImpl that wraps the scope's PpobCloudDataSource, so
 * that data source needs its own Koin definition.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.PpobRepositoryImpl
import com.ixvadex.data.source.ppob.PpobCloudDataSource
import com.ixvadex.data.source.ppob.PpobRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PpobRepositoryDefinition : Function2<Scope, DefinitionParameters, PpobRepository> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PpobRepository {
    // Koin throws here if no PpobCloudDataSource binding exists.
    return PpobRepositoryImpl(scope.get(PpobCloudDataSource::class, null, null))
  }
}
