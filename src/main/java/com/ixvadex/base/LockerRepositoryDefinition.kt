/*
 * Binds LockerRepository to a LockerRepositoryImpl that combines the cloud and local locker
 * sources resolved from the same scope, so both of their definitions must be registered in Koin.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.LockerRepositoryImpl
import com.ixvadex.data.source.locker.LockerCloudDataSource
import com.ixvadex.data.source.locker.LockerLocalDataSource
import com.ixvadex.data.source.locker.LockerRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LockerRepositoryDefinition : Function2<Scope, DefinitionParameters,
  LockerRepository> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LockerRepository {
    // The cloud source is passed first and the local source second, as positional constructor
    // arguments.
    return LockerRepositoryImpl(scope.get(LockerCloudDataSource::class, null, null),
      scope.get(LockerLocalDataSource::class, null, null))
  }
}
