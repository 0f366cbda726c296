/*
 * Provides UserRepository as a UserRepositoryImpl built from the user local and cloud data sources
 * resolved from the scope.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.userRepository.UserCloudDataSource
import com.ixvadex.data.repository.userRepository.UserLocalDataSource
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.repository.userRepository.UserRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserRepositoryDefinition : Function2<Scope, DefinitionParameters, UserRepository> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): UserRepository {
    // Unlike the locker and shipment definitions, this one passes the local source first and the
    // cloud source second.
    return UserRepositoryImpl(scope.get(UserLocalDataSource::class, null, null),
      scope.get(UserCloudDataSource::class, null, null))
  }
}
