/*
 * Obtains the UserDao by resolving UserDatabase from the scope and calling its userDao accessor,
 * rather than constructing a DAO directly.
 */
package com.ixvadex.base

import com.ixvadex.data.local.UserDatabase
import com.ixvadex.data.local.dao.UserDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserDaoDefinition : Function2<Scope, DefinitionParameters, UserDao> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): UserDao {
    return scope.get<UserDatabase>(UserDatabase::class, null, null).userDao()
  }
}
