/*
 * Creates a LockerLocalDataSource that depends only on the scope's Prefs binding. Unlike the
 * locker cloud source, it takes no Api.
 */
package com.ixvadex.base

import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.locker.LockerLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LockerLocalDataSourceDefinition : Function2<Scope, DefinitionParameters,
  LockerLocalDataSource> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LockerLocalDataSource {
    // Resolved with a null qualifier and no parameters.
    return LockerLocalDataSource(scope.get(Prefs::class, null, null))
  }
}
