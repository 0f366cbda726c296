package com.ixvadex.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The signed-in user's profile as kept in the local database: a single row whose id defaults to 1,
 * written by UserLocalDataSource.saveUser.
 */
@Entity(tableName = "user_info")
data class User(
        val username: String,
        val apiToken: String,
        val avatar: String,
        val dob: String,
        val email: String,
        val firstName: String,
        val lastName: String,
        val fullName: String,
        val gender: String,
        val isAgent: Boolean,
        val isRegistered: Boolean,
        val language: String,
        val memberCode: String,
        val phone: String,
        val referralCode: String,
        val totalObtainedTree: Float,
        val totalCarbonConversion: Float,
        val status: String,
        val lastLogin: String?,
        @PrimaryKey
        val id: Long = 1
)
