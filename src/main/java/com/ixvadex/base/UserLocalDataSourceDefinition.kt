/*
 * Koin definition that builds a UserLocalDataSource from Prefs and UserDao, the same two
 * dependencies the auth local source resolves, both looked up in the scope.
 */
package com.ixvadex.base

import com.ixvadex.data.local.dao.UserDao
import com.ixvadex.data.repository.userRepository.UserLocalDataSource
import com.ixvadex.data.source.Prefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserLocalDataSourceDefinition :
    Function2<Scope, DefinitionParameters, UserLocalDataSource> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): UserLocalDataSource {
        val pref: Prefs = scope.get()
        val dao: UserDao = scope.get()
        return UserLocalDataSource(pref, dao)
    }
}
