/*
 * Handles authentication by sending OTP bookkeeping to the local source and every network step to
 * the cloud source. Most methods pass their arguments through, or wrap a value in a one- or
 * two-entry map whose keys name the request fields. Only login and logout use both sources, and
 * each does so in a fixed order. Login resets local state before the cloud request. Logout runs
 * the cloud request before it clears local state and sets the language back to "id".
 */
package com.ixvadex.data.repository

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.model.User
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.auth.AuthCloudDataSource
import com.ixvadex.data.source.auth.AuthLocalDataSource
import com.ixvadex.data.source.auth.AuthRepository

class AuthRepositoryImpl(
    private val local: AuthLocalDataSource,
    private val cloud: AuthCloudDataSource
) : AuthRepository {

    /**
     * OTP data lives only in the local source, and these three methods are thin delegates to it.
     * getBagOtp may return null when nothing is stored for the phone.
     */
    override fun setBagOtp(data: JsonObject): JsonObject {
        return local.setBagOtp(data)
    }

    override fun getBagOtp(phone: String): JsonObject? {
        return local.getBagOtp(phone)
    }

    override fun deleteBagOtp(phone: String) {
        return local.deleteBagOtp(phone)
    }

    override suspend fun validatePhone(phone: String): Result<JsonObject> {
        return cloud.checkPhoneNumberExist(phone)
    }

    override suspend fun login(payload: Map<String, String>): Result<User> {
        // Local login runs before the cloud request, so it happens even when the cloud login then
        // fails.
        local.login()
        return cloud.login(payload)
    }

    override suspend fun logout(payload: Map<String, String>): Resource<JsonNull> {
        // The cloud result is held and returned last, so local logout and the language reset
        // happen whatever that result is, unless the cloud call throws.
        val resource = cloud.logout(payload)
        local.logout()
        local.changeLanguage("id")
        return resource
    }

    override suspend fun requestPhoneTokenRegister(phone: String): Result<JsonObject> {
        val map = mapOf("phone" to phone)
        return cloud.requestPhoneTokenRegister(map)
    }

    override suspend fun validatePhoneToken(token: String, phone: String): Resource<JsonObject> {
        val map = mapOf("phone" to phone, "token" to token)
        return cloud.validatePhoneToken(map)
    }

    override suspend fun validateEmail(email: String): Resource<JsonObject> {
        return cloud.validateEmail(email)
    }

    override suspend fun validateUsername(username: String): Resource<JsonObject> {
        val map = mapOf("username" to username)
        return cloud.validateUserName(map)
    }

    override suspend fun getReferralPatners(): Resource<JsonArray> {
        return cloud.getReferralPatners()
    }

    override suspend fun register(user: Map<String, String>): Resource<JsonObject> {
        return cloud.register(user)
    }

    override suspend fun registerV3(user: Map<String, String>): Resource<JsonObject> {
        return cloud.registerV3(user)
    }

    override suspend fun registerUsingSocialMedia(
        socialMediaId: String,
        socialMediaType: String
    ): Resource<User> {
        // Both social media values are sent under snake_case keys, and the result comes back as a
        // typed User rather than raw JSON.
        val map = mapOf("social_media_id" to socialMediaId, "social_media_type" to socialMediaType)
        return cloud.registerUsingSocialMedia(map)
    }

    override suspend fun requestPhoneTokenForgotPin(phone: String): Result<JsonObject> {
        val map = mapOf("phone" to phone)
        return cloud.requestPhoneTokenForgotPin(map)
    }

    override suspend fun validatePhoneTokenForgotPin(payload: Map<String, String>): Resource<JsonObject> {
        return cloud.validatePhoneTokenForgotPin(payload)
    }

    override suspend fun resetPin(payload: Map<String, String>): Resource<JsonObject> {
        return cloud.resetPin(payload)
    }

    override suspend fun updatePin(payload: Map<String, String>): Resource<JsonObject> {
        return cloud.updatePin(payload)
    }

    override suspend fun updatePhone(payload: Map<String, String>): Resource<JsonObject> {
        return cloud.updatePhone(payload)
    }

}
