package com.ixvadex.data.source.settings

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.settings.DeepLink
import com.ixvadex.data.model.settings.EnabledFeature
import com.ixvadex.data.model.settings.PaxelRecycleTypeMenu
import com.ixvadex.data.model.settings.TopUpValidation
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads stored settings from Prefs on the IO dispatcher and parses the stored JSON
// into typed results.
class SettingsLocalDataSource(
    private val pref: Prefs
)  {
    /**
     * A missing value and unparsable JSON give the same error message, so callers cannot tell them
     * apart.
     */
    suspend fun getEnabledFeature(): Result<List<EnabledFeature>> {
        val json = withContext(Dispatchers.IO){
            return@withContext pref.getEnableFeature()
        } ?: return Result.Error(
            ErrorResponse(
                null, null, "Enabled Feature not found"
            )
        )

        try {
            // The anonymous TypeToken subclass keeps the List element type at runtime. Without it,
            // Gson would not know to build EnabledFeature objects.
            return Result.Success(
                Gson().fromJson(
                    json,
                    object : TypeToken<List<EnabledFeature>>() {}.type
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Result.Error(
                ErrorResponse(
                    null, null, "Enabled Feature not found"
                )
            )
        }
    }

    suspend fun getDeepLink(): Result<List<DeepLink>>{
        val json = withContext(Dispatchers.IO){
            return@withContext pref.getDeeplink()
        } ?: return Result.Error(
            ErrorResponse(
                null, null, "Deeplink not found"
            )
        )

        try {
            return Result.Success(
                Gson().fromJson(
                    json,
                    object : TypeToken<List<DeepLink>>() {}.type
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Result.Error(
                ErrorResponse(
                    null, null, "Deeplink not found"
                )
            )
        }
    }

    suspend fun getTopUpValidation(): Result<List<TopUpValidation>>{
        val json = withContext(Dispatchers.IO){
            return@withContext pref.getTopUpValidation()
        } ?: return Result.Error(
            ErrorResponse(
                null, null, "Top up validation not found"
            )
        )

        try {
            return Result.Success(
                Gson().fromJson(
                    json,
                    object : TypeToken<List<TopUpValidation>>() {}.type
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Result.Error(
                ErrorResponse(
                    null, null, "Top up validation not found"
                )
            )
        }
    }

    suspend fun setPaymentMethod(data: List<JsonObject>): List<JsonObject>{
        withContext(Dispatchers.IO) {
            // The write finishes on the IO dispatcher before the same list is returned to the
            // caller.
            return@withContext pref.setPaymentMethod(Gson().toJson(data))
        }
        return data
    }

    /**
     * Returns null both when nothing is stored and when no entry matches key.
     */
    suspend fun getPaymentMethod(key: String): JsonObject?{
        val json = withContext(Dispatchers.IO){
            return@withContext pref.getPaymentMethod()
        } ?: return null
        val listType: Type = object : TypeToken<List<JsonObject>>() {}.type
        // Unlike the other getters, a parse failure here is not caught and reaches the caller.
        val paymentMethods: List<JsonObject> = Gson().fromJson(json, listType)

        val selected = paymentMethods.indexOfFirst {
            // Each entry checked before the match needs a string "method_name". With duplicate
            // names, the first one in stored order wins.
            it["method_name"].asString == key
        }

        if (selected < 0) {
           return null
        }

        return paymentMethods[selected]
    }

    /**
     * Handles null and parse failures the same way as the getters above, but returns a Resource
     * whose payload is null on error.
     */
    suspend fun getPaxelRecycleTypeMenu(): Resource<List<PaxelRecycleTypeMenu>>{
        val json = withContext(Dispatchers.IO){
            return@withContext pref.getPaxelRecycleTypeMenu()
        } ?: return Resource(
            ResourceState.ERROR,
            null,
            ErrorResponse(
                null, null, "Paxel Recycle Type Menu not found"
            )
        )

        try {
            return Resource(
                ResourceState.SUCCESS,
                Gson().fromJson(
                    json,
                    object : TypeToken<List<PaxelRecycleTypeMenu>>() {}.type
                ),
                null
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Resource(
                ResourceState.ERROR,
                null,
                ErrorResponse(
                    null, null, "Paxel Recycle Type Menu not found"
                )
            )
        }
    }
}
