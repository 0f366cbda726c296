/*
 * Creates a LockerCloudDataSource for Koin from two unqualified scope lookups, Api and then Prefs,
 * passed in that constructor order.
 */
package com.ixvadex.base

import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.locker.LockerCloudDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LockerCloudDataSourceDefinition : Function2<Scope, DefinitionParameters,
  LockerCloudDataSource> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LockerCloudDataSource {
    // Neither lookup uses a qualifier or parameters, and the incoming definition parameters are
    // ignored.
    return LockerCloudDataSource(scope.get(Api::class, null, null),
      scope.get(Prefs::class, null, null))
  }
}
