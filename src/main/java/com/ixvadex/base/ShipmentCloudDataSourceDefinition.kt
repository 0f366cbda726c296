/*
 * Builds a ShipmentCloudDataSource for Koin from five scope lookups: Api, Prefs, Android Context,
 * EnabledFeatureHandler and ApiManager. Each of these needs an unqualified binding, and a failure
 * in any one lookup aborts the whole construction.
 */
package com.ixvadex.base

import android.content.Context
import com.ixvadex.data.repository.shipmentRepository.ShipmentCloudDataSource
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.ApiManager
import com.ixvadex.data.source.Prefs
import com.ixvadex.handler.EnabledFeatureHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShipmentCloudDataSourceDefinition : Function2<Scope, DefinitionParameters,
  ShipmentCloudDataSource> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ShipmentCloudDataSource {
    // The five arguments are positional, so their order must match the constructor. The Context is
    // whatever the scope has registered for Context.
    return ShipmentCloudDataSource(scope.get(Api::class, null, null),
      scope.get(Prefs::class, null, null), scope.get(Context::class, null, null),
      scope.get(EnabledFeatureHandler::class, null, null),
      scope.get(ApiManager::class, null, null))
  }
}
