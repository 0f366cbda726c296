package com.ixvadex.data.source.settings

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.settings.FloatingButton
import com.ixvadex.data.model.settings.HomePageIcon
import com.ixvadex.data.model.settings.ItemTypeAlvaboard
import com.ixvadex.data.model.settings.LogoImages
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.settings.ShipmentDocMenu
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Each reader loads its stored JSON from preferences on the IO dispatcher, parses it
// with Gson, and returns an error when the value is missing or cannot be parsed.
class SettingsLocalDataSource(private val pref: Prefs) {

    suspend fun getItemTypeAlvaboard(): Resource<List<ItemTypeAlvaboard>> {
        // Only the preference read runs on IO; parsing runs on the caller's dispatcher. Because
        // apply is inline, the return inside it exits getItemTypeAlvaboard itself, and a null read
        // skips the block to reach the error return.
        withContext(Dispatchers.IO) { pref.getItemTypeAlvaboard() }?.apply {
            try {
                // The anonymous TypeToken subclass keeps the element type past erasure; without it
                // Gson would fill the list with maps instead of ItemTypeAlvaboard objects.
                val data = Gson().fromJson<List<ItemTypeAlvaboard>>(this, object : TypeToken<List<ItemTypeAlvaboard>>() {}.type)
                return Resource(ResourceState.SUCCESS, data, null)
            } catch (e: Exception) {
                // A parse failure is only logged, then falls through to the same error as a
                // missing value, so callers cannot tell the two cases apart.
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Item Types not found"))
    }



    suspend fun getHomePageIcons():Resource<List<HomePageIcon>> {
        withContext(Dispatchers.IO) {pref.getHomePageIcon()}?.apply {
            try {
                val data = Gson().fromJson<List<HomePageIcon>>(this, object : TypeToken<List<HomePageIcon>>() {}.type)
                return Resource(ResourceState.SUCCESS, data, null)
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "HomePage Icon not found"))
    }



    /**
     * From here on the readers report through Result instead of Resource, with the same
     * missing-or-unparseable fallback.
     */
    suspend fun getFloatingButton(): Result<List<FloatingButton>> {
        withContext(Dispatchers.IO) { pref.getFloatingButton() }?.apply {
            try {
                val data = Gson().fromJson<List<FloatingButton>>(this, object : TypeToken<List<FloatingButton>>() {}.type)
                return Result.Success(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Floating Button not found"))
    }



    suspend fun getDocumentMenu(): Result<List<ShipmentDocMenu>> {
        withContext(Dispatchers.IO) { pref.getDocMenu() }?.apply {
            try {
                val data = Gson().fromJson<List<ShipmentDocMenu>>(this, object : TypeToken<List<ShipmentDocMenu>>() {}.type)
                return Result.Success(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Dcoument Menu not found"))
    }

    suspend fun getMultiServiceMenu(): Result<List<MultiServiceMenu>> {
        withContext(Dispatchers.IO) { pref.getMultiServiceMenu() }?.apply {
            try {
                val data = Gson().fromJson<List<MultiServiceMenu>>(this, object : TypeToken<List<MultiServiceMenu>>() {}.type)
                return Result.Success(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Multi Service Menu not found"))
    }

    suspend fun getLogoImages(): Result<List<LogoImages>> {
        withContext(Dispatchers.IO){pref.getLogoImages()}?.apply {
            try {
                val data= Gson().fromJson<List<LogoImages>>(this, object : TypeToken<List<LogoImages>>() {}.type)
                return Result.Success(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Logo images not found"))
    }

}
