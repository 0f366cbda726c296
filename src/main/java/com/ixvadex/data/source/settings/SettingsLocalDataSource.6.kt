package com.ixvadex.data.source.settings

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.model.settings.CancellationReasons
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.DeletiontionReason
import com.ixvadex.data.model.settings.RateShipmentReasons
import com.ixvadex.data.model.settings.RatingPreferences
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Cached settings lists are read from preferences on the IO dispatcher and
// parsed with Gson; a missing or unparsable value yields an error result.
class SettingsLocalDataSource(private val pref: Prefs) {

    suspend fun getDeletionReasons(): Resource<List<DeletiontionReason>> {
        // Only the preference read runs on the IO dispatcher; the Gson parse runs on the caller's
        // dispatcher.
        val jsonStrDeletionReasons = withContext(Dispatchers.IO) {
            pref.getDeletionReasons()
        }
        jsonStrDeletionReasons?.let {
            try {
                // The anonymous TypeToken subclass keeps the element type at runtime; a plain List
                // class would lose it to erasure and Gson would not build typed elements.
                val listType = object : TypeToken<List<DeletiontionReason>>() {}.type
                // This return exits getDeletionReasons itself, because let is inline, so a
                // successful parse never reaches the error result below.
                return Resource(ResourceState.SUCCESS, Gson().fromJson(it, listType), null)
            } catch (e: Exception) {
                // A parse failure is only logged, then falls through to the same error result as a
                // missing value.
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Deletion Reason not found"))
    }

    suspend fun getCancellationReasons(): Resource<List<CancellationReasons>> {
        val jsonStrCancellationReasons = withContext(Dispatchers.IO) {
            pref.getCancellationReasons()
        }
        jsonStrCancellationReasons?.let {
            try {
                val listType = object : TypeToken<List<CancellationReasons>>() {}.type
                return Resource(ResourceState.SUCCESS, Gson().fromJson(it, listType), null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Cancellation Reason not found"))
    }

    suspend fun getRatingPreferences(): Resource<List<RatingPreferences>> {
        val jsonStrRatingPreference = withContext(Dispatchers.IO) {
            pref.getRatingPreference()
        }
        jsonStrRatingPreference?.let {
            try {
                val listType = object : TypeToken<List<RatingPreferences>>() {}.type
                return Resource(ResourceState.SUCCESS, Gson().fromJson(it, listType), null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Rating Preferences not found"))
    }

    suspend fun getRateShipmentReasons(): Resource<List<RateShipmentReasons>> {
        val jsonStrRateShipmentReasons = withContext(Dispatchers.IO) {
            pref.getRateShipmentReason()
        }
        jsonStrRateShipmentReasons?.let {
            try {
                val listType = object : TypeToken<List<RateShipmentReasons>>() {}.type
                return Resource(ResourceState.SUCCESS, Gson().fromJson(it, listType), null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Rate Shipment Reasons not found"))
    }

    /**
     * Same read-and-parse steps as the methods above, but wrapped in Result instead of Resource,
     * so callers match on Success or Error.
     */
    suspend fun getContentText(): Result<List<ContentText>> {
        val contentTextJson = withContext(Dispatchers.IO) {
            pref.getContentText()
        }
        contentTextJson?.let {
            try {
                val listType = object : TypeToken<List<ContentText>>() {}.type
                return Result.Success(Gson().fromJson(it, listType))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Content text not found"))
    }

    /**
     * Missing or unparsable data yields the same error message as getContentText.
     */
    suspend fun getAdminFeeMultiLanguage(): Result<List<AdminFeeMultiLanguage>> {
        val fee = withContext(Dispatchers.IO) {
            pref.getAdminFeeMultiLanguage()
        }
        fee?.let {
            try {
                val listType = object : TypeToken<List<AdminFeeMultiLanguage>>() {}.type
                return Result.Success(Gson().fromJson(it, listType))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Content text not found"))
    }

}
