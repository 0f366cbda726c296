/*
 * Room database at version 1 over the User and Credit tables, with both reached through one
 * UserDao and no schema export.
 */
package com.ixvadex.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

import com.ixvadex.data.local.dao.UserDao
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.local.entity.User

@Database(
    entities =
        [
            User::class,
            Credit::class
        ],
    version = 1,
    exportSchema = false
)
abstract class UserDatabase : RoomDatabase() {
    abstract fun userDao() : UserDao
}
