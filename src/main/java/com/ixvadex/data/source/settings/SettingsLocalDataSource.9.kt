package com.ixvadex.data.source.settings

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.settings.AnimationIcon
import com.ixvadex.data.model.settings.DynamicRevampWTButton
import com.ixvadex.data.model.settings.EarnRewards
import com.ixvadex.data.model.settings.PaxelRecycleBag
import com.ixvadex.data.model.settings.PaxelRecycleLimit
import com.ixvadex.data.model.settings.PriorityService
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Suspending loaders that read stored settings lists as JSON on the IO dispatcher,
// and the deep link accessors.
class SettingsLocalDataSource constructor(
    private val pref: Prefs
) {

    /**
     * Parse failures are caught and returned as an ERROR Resource rather than thrown; the other
     * loaders follow the same pattern.
     */
    suspend fun getPaxelRecycleBag() : Resource<List<PaxelRecycleBag>> {
        // Only the preference read runs on the IO dispatcher; the JSON parsing below runs on the
        // caller's dispatcher.
        val response = withContext(Dispatchers.IO){ pref.getPaxelRecycleBag()}
        response?.let {
            return try {
                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would drop. Without it Gson would build generic maps instead of PaxelRecycleBag
                // objects.
                val listInfoType = object : TypeToken<List<PaxelRecycleBag>>() {}.type
                Resource(ResourceState.SUCCESS, Gson().fromJson(it, listInfoType), null)
            }catch (ex:Exception){
                // Malformed stored JSON gets the same "not found" error as a missing value, so
                // callers cannot tell the two apart.
                ex.printStackTrace()
                return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Paxel Recycle Bag not found"))
            }
        }
        // Reached when nothing is stored for this setting.
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Paxel Recycle Bag not found"))
    }

    suspend fun getPaxelRecycleLimit() : Resource<List<PaxelRecycleLimit>> {
        val response = withContext(Dispatchers.IO){ pref.getPaxelRecycleLimit()}
        response?.let {
            return try {
                val listInfoType = object : TypeToken<List<PaxelRecycleLimit>>() {}.type
                Resource(ResourceState.SUCCESS, Gson().fromJson(it, listInfoType), null)
            }catch (ex:Exception){
                ex.printStackTrace()
                return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Paxel Recycle Limit not found"))
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Paxel Recycle Limit not found"))
    }

    suspend fun getEarnRewards() : Resource<List<EarnRewards>> {
        val response = withContext(Dispatchers.IO){ pref.getEarnRewards()}
        response?.let {
            return try {
                val listInfoType = object : TypeToken<List<EarnRewards>>() {}.type
                Resource(ResourceState.SUCCESS, Gson().fromJson(it, listInfoType), null)
            }catch (ex:Exception){
                ex.printStackTrace()
                return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Earn Rewards not found"))
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Earn Rewards not found"))
    }

    suspend fun getPriorityService() : Resource<List<PriorityService>> {
        val response = withContext(Dispatchers.IO){ pref.getPriorityService()}
        response?.let {
            return try {
                val listInfoType = object : TypeToken<List<PriorityService>>() {}.type
                Resource(ResourceState.SUCCESS, Gson().fromJson(it, listInfoType), null)
            }catch (ex:Exception){
                ex.printStackTrace()
                return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Priority Service not found"))
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Priority Service not found"))
    }

    /**
     * These are the same load-and-parse steps as above, but wrapped in Result.Success or
     * Result.Error instead of a Resource with a state.
     */
    suspend fun getRWTDynamicButton() : Result<List<DynamicRevampWTButton>> {
        val response = withContext(Dispatchers.IO){ pref.getDynamicWTButton()}
        response?.let {
            return try {
                val listInfoType = object : TypeToken<List<DynamicRevampWTButton>>() {}.type
                Result.Success(Gson().fromJson(it, listInfoType))
            }catch (ex:Exception){
                ex.printStackTrace()
                return Result.Error(ErrorResponse(null, null, "Revamp Walkthrough Dynamic buttons not found"))
            }
        }
        return Result.Error(ErrorResponse(null, null, "Revamp Walkthrough Dynamic buttons not found"))
    }

    suspend fun getAnimationIcon() : Result<List<AnimationIcon>> {
        val response = withContext(Dispatchers.IO){ pref.getAnimationIcon()}
        response?.let {
            return try {
                val listInfoType = object : TypeToken<List<AnimationIcon>>() {}.type
                Result.Success(Gson().fromJson(it, listInfoType))
            }catch (ex:Exception){
                ex.printStackTrace()
                return Result.Error(ErrorResponse(null, null, "Revamp Walkthrough Dynamic buttons not found"))
            }
        }
        return Result.Error(ErrorResponse(null, null, "Revamp Walkthrough Dynamic buttons not found"))
    }

    fun setDeepLinkUrl(deepLink: String){
        pref.setDeepLinkUrl(deepLink)
    }

    fun getDeepLinkUrl() : String {
        // A missing deep link comes back as an empty string and never as null, so callers check
        // for emptiness.
        return pref.getDeepLinkUrl()?:""
    }
}
