package com.ixvadex.data.source.settings

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.onboarding.Onboarding
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.source.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Suspending accessors for onboarding, first-time and home-type settings, and for the
// parcel size and item type lookups, each run on the IO dispatcher.
class SettingsLocalDataSource(private val pref: Prefs) {

    suspend fun saveOnboarding(list: List<Onboarding>) {
        withContext(Dispatchers.IO) {
            pref.setOnboarding(Gson().toJson(list))
        }
    }

    suspend fun getOnboarding(): List<Onboarding> {
        return withContext(Dispatchers.IO) {
            // Only the preference read runs on IO. The JSON parsing below runs on the caller's
            // dispatcher.
            pref.getOnboarding()
        }?.let {
            try {
                // The anonymous TypeToken keeps the element type past erasure, so Gson builds
                // Onboarding items rather than generic maps.
                Gson().fromJson<List<Onboarding>>(it, object : TypeToken<List<Onboarding>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                // A missing value and unreadable JSON both end as an empty list. Parse failures
                // are logged, not rethrown.
                null
            }
        } ?: emptyList()
    }

    suspend fun isFirstTime() = withContext(Dispatchers.IO) {
        pref.isFirstTime()
    }

    suspend fun setIsFirstTime(isFirstTime: Boolean) {
        withContext(Dispatchers.IO) {
            pref.setFirstTime(isFirstTime)
        }
    }

    suspend fun homeType() = withContext(Dispatchers.IO) {
        pref.getHomeType()
    }

    suspend fun setHomeType(type: Boolean) {
        withContext(Dispatchers.IO) {
            pref.setHomeType(type)
        }
    }

    suspend fun getParcelSize(): Resource<List<ParcelSize>> {
        return withContext(Dispatchers.IO) {
            pref.getParcelSize()
        }?.let {
            try {
                Resource(
                    ResourceState.SUCCESS,
                    Gson().fromJson<List<ParcelSize>>(it, object : TypeToken<List<ParcelSize>>() {}.type),
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed parse yields null, which falls through to the ERROR resource.
                // Unreadable and missing data therefore report the same "not found" message.
                null
            }

        } ?: Resource(
            ResourceState.ERROR,
            null, ErrorResponse(
                null,
                null, message = "Parcel Sizes not found"
            )
        )
    }


    suspend fun getItemTypes(): Resource<List<ItemTypes>> {
        return withContext(Dispatchers.IO) {
            pref.getItemType()
        }?.let {
            try {
                Resource(
                    ResourceState.SUCCESS,
                    Gson().fromJson<List<ItemTypes>>(it, object : TypeToken<List<ItemTypes>>() {}.type),
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed parse falls through to the ERROR resource, the same as for parcel
                // sizes.
                null
            }
        } ?: Resource(
            ResourceState.ERROR,
            null, ErrorResponse(
                null,
                null, message = "Item Types not found"
            )
        )
    }

}
