package com.ixvadex.data.source.settings

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.settings.AdditionalCoverage
import com.ixvadex.data.model.settings.AdditionalFee
import com.ixvadex.data.model.settings.ConsultWhitelistService
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.settings.ReferralCodeRegistration
import com.ixvadex.data.model.settings.TrackStatus
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads cached settings JSON from preferences on the IO dispatcher, decodes it, and returns
// either the decoded value or an error response.
class SettingsLocalDataSource(
    private val pref: Prefs
) {

    suspend fun getAdditionalCoverage(): Result<List<AdditionalCoverage>> {
        // Only the preference read runs on IO. Decoding runs on the caller's context.
        val additionalCoverageList = withContext(Dispatchers.IO) { pref.additionalCoverage }
        if (additionalCoverageList != null) {
            try {
                val list = Gson().fromJson<List<AdditionalCoverage>>(
                    additionalCoverageList,
                    object : TypeToken<List<AdditionalCoverage>>() {}.type
                )
                return Result.Success(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Reached both when nothing is stored and when the stored JSON fails to parse, so callers
        // cannot tell the two apart.
        return Result.Error(ErrorResponse(null, null, "Additional Coverage not found"))
    }

    suspend fun getAdditionalFee(): Result<List<AdditionalFee>> {

        val additionalFeeList = withContext(Dispatchers.IO) { pref.additionalFee }
        if (additionalFeeList != null) {
            try {
                val list = Gson().fromJson<List<AdditionalFee>>(
                    additionalFeeList,
                    object : TypeToken<List<AdditionalFee>>() {}.type
                )
                return Result.Success(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Covers both a missing preference and a parse failure.
        return Result.Error(ErrorResponse(null, null, "Additional Fee not found"))
    }

    suspend fun getConsultWhiteList(): Result<List<String>> = withContext(Dispatchers.IO) {
        // The preference is read inside the try, so a missing or malformed value ends in the error
        // branch rather than escaping. A null decode fails at filter and lands there too.
        return@withContext try {
            val list = Gson().fromJson<List<ConsultWhitelistService>>(
                pref.consultWhiteList,
                object : TypeToken<List<ConsultWhitelistService>>() {}.type
            )
            // Inactive entries and entries with a null value are dropped. An active entry without
            // a service name yields an empty string.
            Result.Success(
                list.filter { it.value?.isActive == true }.map { it.value?.serviceName ?: "" })

        } catch (e: Exception) {
            Result.Error(ErrorResponse(null, null, "Consult White List Not Found"))
        }
    }

    suspend fun gerReferralCodeRegistration(): Resource<List<ReferralCodeRegistration>> {
        val referralCodeRegistration =
            withContext(Dispatchers.IO) { pref.referralCodeRegistration }
        if (referralCodeRegistration != null) {
            return try {
                Resource(
                    ResourceState.SUCCESS,
                    Gson().fromJson<List<ReferralCodeRegistration>>(
                        referralCodeRegistration,
                        object : TypeToken<List<ReferralCodeRegistration>>() {}.type
                    ),
                    null
                )

            } catch (e: Exception) {
                e.printStackTrace()
                // Same error as the missing-preference path below.
                return Resource(
                    ResourceState.ERROR,
                    null,
                    ErrorResponse(null, null, "Cancellation Reason not found")
                )
            }
        }
        return Resource(
            ResourceState.ERROR,
            null,
            ErrorResponse(null, null, "Cancellation Reason not found")
        )
    }

    // Orders parcel sizes by a fixed code sequence; sizes with other codes are dropped.
    private fun sortParcelSize(parcelSizes: List<ParcelSize>): List<ParcelSize> {
        val sortingOrder = listOf("SML", "MED", "LAR", "CUS")
        // Each code keeps only the first size carrying it, so duplicates collapse and absent codes
        // leave no gap. For example, sizes [LAR, SML, SML] become [SML, LAR].
        return sortingOrder.mapNotNull { code -> parcelSizes.firstOrNull { it.value == code } }
    }

    suspend fun getTrackStatuses(): Result<List<TrackStatus>> {
        val trackStatusList = withContext(Dispatchers.IO) { pref.trackStatuses }
        if (trackStatusList != null) {
            try {
                val list = Gson().fromJson<List<TrackStatus>>(
                    trackStatusList,
                    object : TypeToken<List<TrackStatus>>() {}.type
                )
                return Result.Success(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Covers both a missing preference and a parse failure.
        return Result.Error(ErrorResponse(null, null, "Track Status not found"))
    }
}
