/*
 * Room access to the user and credit tables. The getters return LiveData that emits again when its
 * table changes, saves replace any row with the same key, and each delete empties its whole table.
 */
package com.ixvadex.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.local.entity.User

@Dao
interface UserDao {

    @Query("SELECT * FROM user_info WHERE id = 0x01")
    fun getUser(): LiveData<User>


    @Query("SELECT * FROM credit_info WHERE id = 0x01")
    fun getCredit(): LiveData<Credit>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveUser(user: User)

    @Query("DELETE FROM user_info")
    suspend fun deleteUser()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCredit(credit: Credit)

    @Query("DELETE FROM credit_info")
    suspend fun deleteCredit()

}
