/*
 * Builds the Room UserDatabase on the application context, stored in a file named user_database.
 */
package com.ixvadex.base

import androidx.room.Room
import com.ixvadex.data.local.UserDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserDatabaseDefinition : Function2<Scope, DefinitionParameters, UserDatabase> {
    /**
     * On a schema change with no migration, Room drops and recreates the tables, losing stored
     * data.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserDatabase =
        Room.databaseBuilder(
            scope.androidApplication(),
            UserDatabase::class.java,
            "user_database"
        ).fallbackToDestructiveMigration().build()
}
