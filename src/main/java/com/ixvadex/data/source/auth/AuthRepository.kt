/*
 * Declares the auth operations the app uses: OTP record storage keyed by phone, phone token
 * requests, registration and validation. It also covers PIN and phone updates, login, logout and
 * referral partner lookup. The stored OTP record functions are synchronous, and all others are
 * suspend functions. Results come in two wrappers: Result for phone token requests, phone
 * validation and login, and Resource for the rest, so callers handle both shapes.
 */
package com.ixvadex.data.source.auth

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.model.User
import com.ixvadex.data.source.Result

/**
 * Main entry point for accessing auth data.
 */
interface AuthRepository {
    fun setBagOtp(data: JsonObject): JsonObject
    fun getBagOtp(phone: String): JsonObject?
    fun deleteBagOtp(phone: String)
    suspend fun requestPhoneTokenRegister(phone: String): Result<JsonObject>
    suspend fun requestPhoneTokenForgotPin(phone: String): Result<JsonObject>
    suspend fun register(user: Map<String, String>): Resource<JsonObject>
    suspend fun registerV3(user: Map<String, String>): Resource<JsonObject>
    suspend fun registerUsingSocialMedia(
        socialMediaId: String,
        socialMediaType: String
    ): Resource<User>

    suspend fun validatePhone(phone: String): Result<JsonObject>
    suspend fun validatePhoneToken(token: String, phone: String): Resource<JsonObject>
    suspend fun validatePhoneTokenForgotPin(payload: Map<String, String>): Resource<JsonObject>
    suspend fun validateEmail(email: String): Resource<JsonObject>
    suspend fun validateUsername(username: String): Resource<JsonObject>
    suspend fun resetPin(payload: Map<String, String>): Resource<JsonObject>
    suspend fun login(payload: Map<String, String>): Result<User>
    suspend fun updatePin(payload: Map<String, String>): Resource<JsonObject>
    suspend fun updatePhone(payload: Map<String, String>): Resource<JsonObject>
    /**
     * Logout yields a Resource of JsonNull, so success carries no payload.
     */
    suspend fun logout(payload: Map<String, String>): Resource<JsonNull>
    suspend fun getReferralPatners(): Resource<JsonArray>

}
