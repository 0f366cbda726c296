/*
 * Builds a MarketCloudDataSource for Koin from the scope's unqualified Api binding.
 */
package com.ixvadex.base

import com.ixvadex.data.source.Api
import com.ixvadex.data.source.market.MarketCloudDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MarketCloudDataSourceDefinition : Function2<Scope, DefinitionParameters,
  MarketCloudDataSource> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MarketCloudDataSource {
    // The definition parameters are ignored, so every call resolves Api the same way.
    return MarketCloudDataSource(scope.get(Api::class, null, null))
  }
}
