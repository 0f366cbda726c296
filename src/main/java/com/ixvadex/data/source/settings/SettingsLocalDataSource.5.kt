package com.ixvadex.data.source.settings

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.settings.BankName
import com.ixvadex.data.model.settings.ColorTitle
import com.ixvadex.data.model.settings.DeliveryInstructions
import com.ixvadex.data.model.settings.DeliveryTimePreferences
import com.ixvadex.data.model.settings.Ecod
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsLocalDataSource(
    private val pref: Prefs
) {

    // Each settings getter reads a JSON string from prefs on the IO dispatcher and parses it
    // into a result, or reports that nothing was found.
    suspend fun getColorTitle(): Result<MutableList<ColorTitle>> {
        // Only the prefs read is moved to the IO dispatcher; JSON parsing runs on the caller's
        // dispatcher.
        val titleString = withContext(Dispatchers.IO) {
            pref.getColorTitle()
        }
        // The return inside apply leaves the whole function because apply is inline. A null string
        // skips the block and falls through to the error below.
        titleString?.apply {
            try {
                // The anonymous TypeToken subclass keeps the element type at runtime. With a plain
                // list class, Gson would fill the list with maps instead of ColorTitle objects.
                val titles = Gson().fromJson<MutableList<ColorTitle>>(this, object : TypeToken<MutableList<ColorTitle>>() {}.type)
                return Result.Success(titles)
            } catch (e: Exception) {
                // A malformed string is only logged. It then gets the same "not found" error as a
                // missing one, so callers cannot tell the two apart.
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Color titles not found"))
    }

    /**
     * The steps match getColorTitle, but the outcome is a Resource. Failure gives ERROR state with
     * null data, and success gives SUCCESS with no error.
     */
    suspend fun getBankName(): Resource<MutableList<BankName>> {
        val bankNameString = withContext(Dispatchers.IO) {
            pref.getBankName()
        }
        bankNameString?.apply {
            try {
                val bankNames = Gson().fromJson<MutableList<BankName>>(this, object : TypeToken<MutableList<BankName>>() {}.type)
                return Resource(ResourceState.SUCCESS, bankNames, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR,data = null, apiError = ErrorResponse(null, null, "Bank Name not found"))
    }

    suspend fun getEcodSettings(): Resource<MutableList<Ecod>> {
        val ecodSettingsString = withContext(Dispatchers.IO) {
            pref.getCodSetting()
        }
        ecodSettingsString?.apply {
            try {
                val settings = Gson().fromJson<MutableList<Ecod>>(this, object : TypeToken<MutableList<Ecod>>() {}.type)
                return Resource(ResourceState.SUCCESS, settings, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, data = null, apiError = ErrorResponse(null, null, "Ecod Settings not found"))
    }

    suspend fun getExtraPackaging(): Resource<MutableList<ExtraPackaging>> {
        val extraPackagingString = withContext(Dispatchers.IO) {
            pref.getExtraPackaging()
        }
        extraPackagingString?.apply {
            try {
                val packagings = Gson().fromJson<MutableList<ExtraPackaging>>(this, object : TypeToken<MutableList<ExtraPackaging>>() {}.type)
                return Resource(ResourceState.SUCCESS, packagings, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, apiError = ErrorResponse(null, null, "Extra Packaging not found"))
    }

    /**
     * The stored string is read through getTimePreferences, while the result type is named
     * DeliveryTimePreferences.
     */
    suspend fun getDeliveryTimePreferences(): Resource<MutableList<DeliveryTimePreferences>> {
        val deliveryTimePreferencesString = withContext(Dispatchers.IO) {
            pref.getTimePreferences()
        }
        deliveryTimePreferencesString?.apply {
            try {
                val preferences = Gson().fromJson<MutableList<DeliveryTimePreferences>>(this, object : TypeToken<MutableList<DeliveryTimePreferences>>() {}.type)
                return Resource(ResourceState.SUCCESS, preferences, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, apiError = ErrorResponse(null, null, "Delivery Time Preferenes not found"))
    }

    suspend fun getDeliveryIntructions(): Resource<MutableList<DeliveryInstructions>>{
        val deliveryIntructionsString = withContext(Dispatchers.IO){
            pref.getDeliveryIntruction()
        }
        deliveryIntructionsString?.apply {
            try {
                val instructions = Gson().fromJson<MutableList<DeliveryInstructions>>(this,object :TypeToken<MutableList<DeliveryInstructions>>(){}.type)
                return Resource(ResourceState.SUCCESS,instructions, null)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR,null,apiError = ErrorResponse(null, null, "Delivery Intruction not found"))
    }

}
