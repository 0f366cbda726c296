/*
 * Builds a PpobCloudDataSource for Koin and hands it the Api instance resolved from the scope.
 */
package com.ixvadex.base

import com.ixvadex.data.source.Api
import com.ixvadex.data.source.ppob.PpobCloudDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PpobCloudDataSourceDefinition : Function2<Scope, DefinitionParameters,
  PpobCloudDataSource> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PpobCloudDataSource {
    // The lookup uses no qualifier, and the incoming parameters are not forwarded.
    return PpobCloudDataSource(scope.get(Api::class, null, null))
  }
}
