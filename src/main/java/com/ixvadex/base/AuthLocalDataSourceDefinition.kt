/*
 * Koin definition that builds an AuthLocalDataSource from two scope lookups: the Prefs store and
 * the UserDao.
 */
package com.ixvadex.base

import com.ixvadex.data.local.dao.UserDao
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.auth.AuthLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, AuthLocalDataSource> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): AuthLocalDataSource {
        // Both lookups go to the same scope, so each returns what that scope's definition for the
        // type supplies, and either one missing stops the whole creation.
        val source: Prefs = scope.get()
        val dao: UserDao = scope.get()

        return AuthLocalDataSource(source, dao)
    }
}
