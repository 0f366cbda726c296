/*
 * Provides a MarketRepository by wrapping the scope's MarketCloudDataSource in a
 * MarketRepositoryImpl, with no local source involved.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.MarketRepositoryImpl
import com.ixvadex.data.source.market.MarketCloudDataSource
import com.ixvadex.data.source.market.MarketRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MarketRepositoryDefinition : Function2<Scope, DefinitionParameters,
  MarketRepository> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MarketRepository {
    // A null qualifier and null parameters select the default MarketCloudDataSource binding.
    return MarketRepositoryImpl(scope.get(MarketCloudDataSource::class, null, null))
  }
}
