/*
 * Caches app settings in a Prefs store as JSON strings and reads them back as typed lists. Saving
 * writes the whole Settings object under one key. It then gives each category its own key, storing
 * a list of each entry's settingValue after the wrapper's displayName, group and name are copied
 * onto it. The readers parse those per-category keys with Gson and a TypeToken for the list type.
 * They wrap the outcome in either a Resource with a ResourceState or a Result.Success/Error, so
 * callers must handle whichever type a given reader returns. Every preference access runs on
 * Dispatchers.IO except the deep link URL pair.
 */
package com.ixvadex.data.source.settings

import com.google.gson.Gson
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.settings.Settings
import com.ixvadex.data.source.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.onboarding.Onboarding
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.settings.FloatingButton
import com.ixvadex.data.model.settings.HomePageIcon
import com.ixvadex.data.model.settings.ItemTypeAlvaboard
import com.ixvadex.data.model.settings.LogoImages
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.settings.ShipmentDocMenu
import com.ixvadex.data.source.Result
import com.ixvadex.data.model.settings.BankName
import com.ixvadex.data.model.settings.ColorTitle
import com.ixvadex.data.model.settings.DeliveryInstructions
import com.ixvadex.data.model.settings.DeliveryTimePreferences
import com.ixvadex.data.model.settings.Ecod
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.model.settings.CancellationReasons
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.DeletiontionReason
import com.ixvadex.data.model.settings.RateShipmentReasons
import com.ixvadex.data.model.settings.RatingPreferences
import com.ixvadex.data.model.settings.AdditionalCoverage
import com.ixvadex.data.model.settings.AdditionalFee
import com.ixvadex.data.model.settings.ConsultWhitelistService
import com.ixvadex.data.model.settings.ReferralCodeRegistration
import com.ixvadex.data.model.settings.TrackStatus
import com.google.gson.JsonObject
import com.ixvadex.data.model.settings.DeepLink
import com.ixvadex.data.model.settings.EnabledFeature
import com.ixvadex.data.model.settings.PaxelRecycleTypeMenu
import com.ixvadex.data.model.settings.TopUpValidation
import java.lang.reflect.Type
import com.ixvadex.data.model.settings.AnimationIcon
import com.ixvadex.data.model.settings.DynamicRevampWTButton
import com.ixvadex.data.model.settings.EarnRewards
import com.ixvadex.data.model.settings.PaxelRecycleBag
import com.ixvadex.data.model.settings.PaxelRecycleLimit
import com.ixvadex.data.model.settings.PriorityService

/**
 * Holds no state of its own, since every value lives in the injected Prefs, so two instances over
 * the same Prefs see the same data and the last write wins. A fresh Gson is built for each read
 * and write, so no parser configuration is shared between calls.
 */
class SettingsLocalDataSource(private val pref: Prefs) {

    // Loads the stored settings JSON from preferences on the IO dispatcher and turns it
    // into a Resource, with an error result when nothing is stored.
    suspend fun getSettings(): Resource<Settings> {
        // Only the preference read is moved to IO; the Gson parse below runs on the caller's
        // dispatcher.
        val settingsJson = withContext(Dispatchers.IO) {
            pref.setting
        }
        // A null string is the only path to ERROR here. Malformed JSON is not caught in this
        // method, so a Gson exception reaches the caller instead of becoming an ERROR resource.
        return if (settingsJson == null) {
            Resource(
                ResourceState.ERROR,
                null,
                ErrorResponse(null, null, "Settings not found")
            )
        } else {
            // Settings::class.java is enough because Settings is not generic, while the list
            // readers below need a TypeToken to keep their element type.
            Resource(
                ResourceState.SUCCESS,
                Gson().fromJson(settingsJson, Settings::class.java),
                null
            )
        }
    }

    /**
     * Stores the settings twice over: the full object under one key and each category under its
     * own key, all inside one IO context. For each category the value returned by settingValue is
     * given the wrapper's fields before it is serialized. If any step throws, the keys written
     * after it keep their previous contents, because the exception leaves the block early.
     * Onboarding, first-time, home type, payment methods and the deep link URL are not written
     * here.
     */
    suspend fun save(settings: Settings) {
        withContext(Dispatchers.IO) {
            // Serialized before any of the copying below, so later changes to settingValue objects
            // in this block are not part of this stored string.
            pref.setting = Gson().toJson(settings)
            // also copies the wrapper's displayName, group and name onto settingValue and hands
            // that same value back to map, so each stored element carries them flat. A null
            // category makes the map result null, and Gson writes that as the text null instead of
            // leaving the key unset.
            pref.itemType = Gson().toJson(settings.itemTypes?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })
            // Same flattening as item types, into the key that getItemTypeAlvaboard reads.
            pref.itemTypeAlvaboard = Gson().toJson(settings.itemTypeAlvaboard?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })

            // Stored for getFloatingButton, which returns a Result rather than a Resource.
            pref.floatingButton =
                Gson().toJson(settings.floatingButton?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            // The docMenu category is flattened the same way and read back by getDocumentMenu.
            pref.docMenu = Gson().toJson(settings.docMenu?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })

            pref.multiServiceMenu = Gson().toJson(settings.multiServiceMenu?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })
            pref.logoImages = Gson().toJson(settings.logoImages?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })
            // The source field is titles, but it is stored under colorTitle, the key getColorTitle
            // reads.
            pref.colorTitle = Gson().toJson(settings.titles?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })
            pref.bankName = Gson().toJson(settings.bankName?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })

            // The homePageIcons field feeds the homePageIcon key read by getHomePageIcons.
            pref.homePageIcon = Gson().toJson(settings.homePageIcons?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })

            // The ecod category is stored under codSetting, which is the key getEcodSettings
            // reads.
            pref.codSetting = Gson().toJson(settings.ecod?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })

            // getConsultWhiteList later keeps only the active entries of this list and reduces
            // them to service names.
            pref.consultWhiteList =
                Gson().toJson(settings.consultWhitelistService?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.extraPackaging =
                Gson().toJson(settings.extraPackaging?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            // Unlike the other categories, only displayName is copied onto the value; group and
            // name are not set for time preferences.
            pref.timePreferences =
                Gson().toJson(settings.deliveryTimePreferences?.map {
                    // value holds the range as "min-max"
                    val values = it.settingValue.value.split("-")
                    it.settingValue.also { value ->
                        value.minTime = values[0].toInt()
                        value.maxTime = values[1].toInt()
                        value.displayName = it.displayName
                    }
                })

            pref.deliveryIntruction =
                Gson().toJson(settings.deliveryInstructions?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.ratingPreference =
                Gson().toJson(settings.ratingPreferences?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.rateShipmentReason =
                Gson().toJson(settings.rateShipmentReasons?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.cancellationReasons =
                Gson().toJson(settings.cancellationReasons?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            // The source field deletionReason feeds the deletionReasons key read by
            // getDeletionReasons.
            pref.deletionReasons =
                Gson().toJson(settings.deletionReason?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.referralCodeRegistration =
                Gson().toJson(settings.referralCodeRegistration?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.contentText =
                Gson().toJson(settings.contentText?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.adminFeeMultiLanguage =
                Gson().toJson(settings.adminFeeMultiLanguage?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.additionalCoverage =
                Gson().toJson(settings.additionalCoverage?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.additionalFee =
                Gson().toJson(settings.additionalFee?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            // Parcel sizes pass through sortParcelSize before storage. A null category becomes an
            // empty list first, and sortParcelSize never returns null, so the let always runs.
            // This key is therefore written as an empty JSON array when no sizes are present,
            // where other categories would store null.
            sortParcelSize(settings.parcelSizes?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            } ?: emptyList())?.let {
                // The stored list is already in the fixed size order, so getParcelSize returns it
                // without sorting again.
                pref.parcelSize = Gson().toJson(it)
            }
            pref.trackStatuses =
                Gson().toJson(settings.trackStatuses?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            // The enabledFeature field is stored under enableFeature, the key getEnabledFeature
            // reads.
            pref.enableFeature =
                Gson().toJson(settings.enabledFeature?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            // The deepLink category goes to the deeplink key read by getDeepLink. It is separate
            // from deepLinkUrl, which only setDeepLinkUrl writes.
            pref.deeplink =
                Gson().toJson(settings.deepLink?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.topUpValidation =
                Gson().toJson(settings.topUpValidation?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.paxelRecycleTypeMenu =
                Gson().toJson(settings.paxelRecycleTypeMenu?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.paxelRecycleBag =
                Gson().toJson(settings.paxelRecycleBag?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.paxelRecycleLimit =
                Gson().toJson(settings.paxelRecycleLimit?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.earnRewards =
                Gson().toJson(settings.earnRewards?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.priorityService =
                Gson().toJson(settings.priorityService?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            // The dynamicRWTButton field is stored under dynamicWTButton, the key
            // getRWTDynamicButton reads.
            pref.dynamicWTButton =
                Gson().toJson(settings.dynamicRWTButton?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            // This is the last write in save, so an exception in any earlier category leaves this
            // key with its old contents.
            pref.animationIcon =
                Gson().toJson(settings.animationIcon?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
        }
    }

    // Suspending accessors for onboarding, first-time and home-type settings, and for the
    // parcel size and item type lookups, each run on the IO dispatcher.

    suspend fun saveOnboarding(list: List<Onboarding>) {
        withContext(Dispatchers.IO) {
            // Onboarding has its own key and writer, so saving settings never overwrites it.
            pref.onboarding = Gson().toJson(list)
        }
    }

    /**
     * Three cases collapse to an empty list: no stored string, a parse exception (printed and
     * turned into null), and stored JSON that Gson parses to null. Callers therefore cannot tell
     * missing data from an empty onboarding list.
     */
    suspend fun getOnboarding(): List<Onboarding> {
        return withContext(Dispatchers.IO) {
            pref.onboarding
        }?.let {
            try {
                // The anonymous TypeToken subclass keeps List<Onboarding> at runtime. With a raw
                // List class, Gson would have no element type and would build generic maps instead
                // of Onboarding objects.
                Gson().fromJson<List<Onboarding>>(it, object : TypeToken<List<Onboarding>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: emptyList()
    }

    /**
     * The preference read is switched to IO, and the result type is whatever Prefs exposes for
     * isFirstTime.
     */
    suspend fun isFirstTime() = withContext(Dispatchers.IO) {
        pref.isFirstTime
    }

    /**
     * The write runs on IO, so a call from the main dispatcher does not touch preferences on the
     * main thread.
     */
    suspend fun setIsFirstTime(isFirstTime: Boolean) {
        withContext(Dispatchers.IO) {
            pref.isFirstTime = isFirstTime
        }
    }

    /**
     * homeType is a Boolean flag; setHomeType below is its only writer in this class.
     */
    suspend fun homeType() = withContext(Dispatchers.IO) {
        pref.homeType
    }

    suspend fun setHomeType(type: Boolean) {
        withContext(Dispatchers.IO) {
            pref.homeType = type
        }
    }

    /**
     * Inside let the catch yields null, which then falls through to the elvis, so a parse failure
     * returns the same ERROR as a missing key. The list comes back in the SML, MED, LAR, CUS order
     * that save stored it in.
     */
    suspend fun getParcelSize(): Resource<List<ParcelSize>> {
        return withContext(Dispatchers.IO) {
            pref.parcelSize
        }?.let {
            try {
                Resource(
                    ResourceState.SUCCESS,
                    Gson().fromJson<List<ParcelSize>>(it, object : TypeToken<List<ParcelSize>>() {}.type),
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        } ?: Resource(
            ResourceState.ERROR,
            null, ErrorResponse(
                null,
                null, null, message = "Parcel Sizes not found"
            )
        )
    }


    /**
     * Same null-to-elvis pattern as getParcelSize, so missing and unparsable item types both end
     * in one ERROR resource. The elements already carry displayName, group and name copied in by
     * save.
     */
    suspend fun getItemTypes(): Resource<List<ItemTypes>> {
        return withContext(Dispatchers.IO) {
            pref.itemType
        }?.let {
            try {
                Resource(
                    ResourceState.SUCCESS,
                    Gson().fromJson<List<ItemTypes>>(it, object : TypeToken<List<ItemTypes>>() {}.type),
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: Resource(
            ResourceState.ERROR,
            null, ErrorResponse(
                null,
                null, null, message = "Item Types not found"
            )
        )
    }

    // Each reader loads its stored JSON from preferences on the IO dispatcher, parses it
    // with Gson, and returns an error when the value is missing or cannot be parsed.

    suspend fun getItemTypeAlvaboard(): Resource<List<ItemTypeAlvaboard>> {
        // apply is inline, so the return inside try exits getItemTypeAlvaboard directly. When
        // parsing throws, control leaves the apply block and reaches the ERROR below, just as it
        // does when the stored string is null.
        withContext(Dispatchers.IO) { pref.itemTypeAlvaboard }?.apply {
            try {
                val data = Gson().fromJson<List<ItemTypeAlvaboard>>(this, object : TypeToken<List<ItemTypeAlvaboard>>() {}.type)
                return Resource(ResourceState.SUCCESS, data, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Item Types not found"))
    }



    /**
     * Follows the apply pattern: a non-local return on success, or a fall-through to ERROR on a
     * null string or a parse exception.
     */
    suspend fun getHomePageIcons():Resource<List<HomePageIcon>> {
        withContext(Dispatchers.IO) {pref.homePageIcon}?.apply {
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
     * Returns Result instead of Resource: Success carries the parsed list and Error carries the
     * ErrorResponse. Both failure cases reach the Error line below.
     */
    suspend fun getFloatingButton(): Result<List<FloatingButton>> {
        withContext(Dispatchers.IO) { pref.floatingButton }?.apply {
            try {
                val data = Gson().fromJson<List<FloatingButton>>(this, object : TypeToken<List<FloatingButton>>() {}.type)
                return Result.Success(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Floating Button not found"))
    }



    /**
     * Reads the docMenu key that save fills from settings.docMenu, with the same fall-through on
     * failure.
     */
    suspend fun getDocumentMenu(): Result<List<ShipmentDocMenu>> {
        withContext(Dispatchers.IO) { pref.docMenu }?.apply {
            try {
                val data = Gson().fromJson<List<ShipmentDocMenu>>(this, object : TypeToken<List<ShipmentDocMenu>>() {}.type)
                return Result.Success(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Dcoument Menu not found"))
    }

    /**
     * The same pattern for the multi-service menu key, returning a Result.
     */
    suspend fun getMultiServiceMenu(): Result<List<MultiServiceMenu>> {
        withContext(Dispatchers.IO) { pref.multiServiceMenu }?.apply {
            try {
                val data = Gson().fromJson<List<MultiServiceMenu>>(this, object : TypeToken<List<MultiServiceMenu>>() {}.type)
                return Result.Success(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Multi Service Menu not found"))
    }

    /**
     * The same pattern for logo images, returning a Result.
     */
    suspend fun getLogoImages(): Result<List<LogoImages>> {
        withContext(Dispatchers.IO){pref.logoImages}?.apply {
            try {
                val data= Gson().fromJson<List<LogoImages>>(this, object : TypeToken<List<LogoImages>>() {}.type)
                return Result.Success(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Logo images not found"))
    }

    // Each settings getter reads a JSON string from prefs on the IO dispatcher and parses it
    // into a result, or reports that nothing was found.
    suspend fun getColorTitle(): Result<MutableList<ColorTitle>> {
        // The declared type is MutableList so callers can edit the parsed titles; Gson fills the
        // interface type with an ArrayList.
        val titleString = withContext(Dispatchers.IO) {
            pref.colorTitle
        }
        titleString?.apply {
            try {
                val titles = Gson().fromJson<MutableList<ColorTitle>>(this, object : TypeToken<MutableList<ColorTitle>>() {}.type)
                return Result.Success(titles)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.Error(ErrorResponse(null, null, "Color titles not found"))
    }

    /**
     * The named data and error arguments on the error path match the positional order used
     * elsewhere: state, data, error.
     */
    suspend fun getBankName(): Resource<MutableList<BankName>> {
        val bankNameString = withContext(Dispatchers.IO) {
            pref.bankName
        }
        bankNameString?.apply {
            try {
                val bankNames = Gson().fromJson<MutableList<BankName>>(this, object : TypeToken<MutableList<BankName>>() {}.type)
                return Resource(ResourceState.SUCCESS, bankNames, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR,data = null, error = ErrorResponse(null, null, "Bank Name not found"))
    }

    /**
     * Reads codSetting, which save fills from settings.ecod.
     */
    suspend fun getEcodSettings(): Resource<MutableList<Ecod>> {
        val ecodSettingsString = withContext(Dispatchers.IO) {
            pref.codSetting
        }
        ecodSettingsString?.apply {
            try {
                val settings = Gson().fromJson<MutableList<Ecod>>(this, object : TypeToken<MutableList<Ecod>>() {}.type)
                return Resource(ResourceState.SUCCESS, settings, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, data = null, error = ErrorResponse(null, null, "Ecod Settings not found"))
    }

    suspend fun getExtraPackaging(): Resource<MutableList<ExtraPackaging>> {
        val extraPackagingString = withContext(Dispatchers.IO) {
            pref.extraPackaging
        }
        extraPackagingString?.apply {
            try {
                val packagings = Gson().fromJson<MutableList<ExtraPackaging>>(this, object : TypeToken<MutableList<ExtraPackaging>>() {}.type)
                return Resource(ResourceState.SUCCESS, packagings, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, error = ErrorResponse(null, null, "Extra Packaging not found"))
    }

    /**
     * The entries already carry minTime and maxTime, which save derived from the value string, so
     * nothing is split here.
     */
    suspend fun getDeliveryTimePreferences(): Resource<MutableList<DeliveryTimePreferences>> {
        val deliveryTimePreferencesString = withContext(Dispatchers.IO) {
            pref.timePreferences
        }
        deliveryTimePreferencesString?.apply {
            try {
                val preferences = Gson().fromJson<MutableList<DeliveryTimePreferences>>(this, object : TypeToken<MutableList<DeliveryTimePreferences>>() {}.type)
                return Resource(ResourceState.SUCCESS, preferences, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, error = ErrorResponse(null, null, "Delivery Time Preferenes not found"))
    }

    /**
     * The same read-then-parse pattern as the other MutableList readers, with a fall-through to
     * ERROR.
     */
    suspend fun getDeliveryIntructions(): Resource<MutableList<DeliveryInstructions>>{
        val deliveryIntructionsString = withContext(Dispatchers.IO){
            pref.deliveryIntruction
        }
        deliveryIntructionsString?.apply {
            try {
                val instructions = Gson().fromJson<MutableList<DeliveryInstructions>>(this,object :TypeToken<MutableList<DeliveryInstructions>>(){}.type)
                return Resource(ResourceState.SUCCESS,instructions, null)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR,null, error = ErrorResponse(null, null, "Delivery Intruction not found"))
    }

    // Cached settings lists are read from preferences on the IO dispatcher and
    // parsed with Gson; a missing or unparsable value yields an error result.

    suspend fun getDeletionReasons(): Resource<List<DeletiontionReason>> {
        // The string is read on IO, and the later parse runs on the caller's dispatcher.
        val jsonStrDeletionReasons = withContext(Dispatchers.IO) {
            pref.deletionReasons
        }
        // let is inline like apply, so the return inside try exits getDeletionReasons. A caught
        // exception falls through to the ERROR below.
        jsonStrDeletionReasons?.let {
            try {
                // The element type comes from the TypeToken, so fromJson can infer its result
                // without an explicit type argument.
                val listType = object : TypeToken<List<DeletiontionReason>>() {}.type
                return Resource(ResourceState.SUCCESS, Gson().fromJson(it, listType), null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Deletion Reason not found"))
    }

    /**
     * Mirrors getDeletionReasons for the cancellation reasons key.
     */
    suspend fun getCancellationReasons(): Resource<List<CancellationReasons>> {
        val jsonStrCancellationReasons = withContext(Dispatchers.IO) {
            pref.cancellationReasons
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

    /**
     * Mirrors getDeletionReasons for the rating preference key.
     */
    suspend fun getRatingPreferences(): Resource<List<RatingPreferences>> {
        val jsonStrRatingPreference = withContext(Dispatchers.IO) {
            pref.ratingPreference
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

    /**
     * Mirrors getDeletionReasons for the rate shipment reasons key.
     */
    suspend fun getRateShipmentReasons(): Resource<List<RateShipmentReasons>> {
        val jsonStrRateShipmentReasons = withContext(Dispatchers.IO) {
            pref.rateShipmentReason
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
     * Same flow as the let-based readers, but it returns Result.Success or Result.Error instead of
     * a Resource.
     */
    suspend fun getContentText(): Result<List<ContentText>> {
        val contentTextJson = withContext(Dispatchers.IO) {
            pref.contentText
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
     * Reads the adminFeeMultiLanguage key into a Result, with the same fall-through on a null
     * string or a parse failure.
     */
    suspend fun getAdminFeeMultiLanguage(): Result<List<AdminFeeMultiLanguage>> {
        val fee = withContext(Dispatchers.IO) {
            pref.adminFeeMultiLanguage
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

    // Reads cached settings JSON from preferences on the IO dispatcher, decodes it, and returns
    // either the decoded value or an error response.

    suspend fun getAdditionalCoverage(): Result<List<AdditionalCoverage>> {
        // An explicit null check stands in for ?.let. The outcome is the same: a stored and
        // parsable list gives Success, and anything else reaches the Error below.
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
        return Result.Error(ErrorResponse(null, null, "Additional Coverage not found"))
    }

    /**
     * Same flow as getAdditionalCoverage for the additional fee key.
     */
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
        return Result.Error(ErrorResponse(null, null, "Additional Fee not found"))
    }

    /**
     * The whole method, parse included, runs on IO. When nothing is stored, Gson gets a null
     * string and returns null, so calling filter on it throws. The catch then turns that, like any
     * parse failure, into Error without printing the trace.
     */
    suspend fun getConsultWhiteList(): Result<List<String>> = withContext(Dispatchers.IO) {
        return@withContext try {
            val list = Gson().fromJson<List<ConsultWhitelistService>>(
                pref.consultWhiteList,
                object : TypeToken<List<ConsultWhitelistService>>() {}.type
            )
            // Keeps only entries whose value is active and returns their service names, with a
            // missing name becoming an empty string. Example: [A active, B inactive, active with
            // no name] gives ["A", ""].
            Result.Success(
                list.filter { it.value?.isActive == true }.map { it.value?.serviceName ?: "" })

        } catch (e: Exception) {
            Result.Error(ErrorResponse(null, null, "Consult White List Not Found"))
        }
    }

    /**
     * Both the missing-key branch and the parse-failure branch return the same ERROR resource, so
     * the message does not say which one happened.
     */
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
        // The output order comes from sortingOrder, not from the input. Each code contributes at
        // most one entry, so the result has at most four elements.
        return sortingOrder.mapNotNull { code -> parcelSizes.firstOrNull { it.value == code } }
    }

    /**
     * Same explicit null check and catch fall-through as getAdditionalCoverage, here for track
     * statuses.
     */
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
        return Result.Error(ErrorResponse(null, null, "Track Status not found"))
    }

    // Reads stored settings from Prefs on the IO dispatcher and parses the stored JSON
    // into typed results.

    suspend fun getEnabledFeature(): Result<List<EnabledFeature>> {
        // The elvis on the withContext result returns early when nothing is stored, so json is
        // non-null in the try below.
        val json = withContext(Dispatchers.IO){
            return@withContext pref.enableFeature
        } ?: return Result.Error(
            ErrorResponse(
                null, null, "Enabled Feature not found"
            )
        )

        // Only parsing can throw here. The catch prints the trace and returns the same message as
        // the missing-key case.
        try {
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

    /**
     * Same early-return and catch structure as getEnabledFeature, reading the deeplink key.
     */
    suspend fun getDeepLink(): Result<List<DeepLink>>{
        val json = withContext(Dispatchers.IO){
            return@withContext pref.deeplink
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

    /**
     * Same early-return and catch structure as getEnabledFeature, for top-up validation.
     */
    suspend fun getTopUpValidation(): Result<List<TopUpValidation>>{
        val json = withContext(Dispatchers.IO){
            return@withContext pref.topUpValidation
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

    /**
     * Stores the entries as a raw JsonObject list and returns the same list to the caller. save
     * never writes this key, so only this method fills it.
     */
    suspend fun setPaymentMethod(data: List<JsonObject>): List<JsonObject>{
        withContext(Dispatchers.IO) {
            pref.paymentMethod = Gson().toJson(data)
        }
        return data
    }

    /**
     * Returns the first stored entry whose method_name equals key, or null when nothing is stored
     * or no entry matches.
     */
    suspend fun getPaymentMethod(key: String): JsonObject?{
        val json = withContext(Dispatchers.IO){
            return@withContext pref.paymentMethod
        } ?: return null
        val listType: Type = object : TypeToken<List<JsonObject>>() {}.type
        // The parse is outside any try, so malformed stored JSON throws out of this method instead
        // of yielding null.
        val paymentMethods: List<JsonObject> = Gson().fromJson(json, listType)

        val selected = paymentMethods.indexOfFirst {
            // An entry without method_name makes the lookup return null, and asString then throws;
            // this is not caught either. Example: with key "cash" and entries named card then
            // cash, indexOfFirst yields 1.
            it["method_name"].asString == key
        }

        // indexOfFirst gives -1 when nothing matches, which becomes the null return.
        if (selected < 0) {
           return null
        }

        return paymentMethods[selected]
    }

    /**
     * Uses the early-return elvis for a missing key and wraps the parse in try, returning a
     * Resource in both error cases with the same message.
     */
    suspend fun getPaxelRecycleTypeMenu(): Resource<List<PaxelRecycleTypeMenu>>{
        val json = withContext(Dispatchers.IO){
            return@withContext pref.paxelRecycleTypeMenu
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

    // Suspending loaders that read stored settings lists as JSON on the IO dispatcher,
    // and the deep link accessors.

    suspend fun getPaxelRecycleBag() : Resource<List<PaxelRecycleBag>> {
        // The return try form returns the value of whichever branch runs. The explicit return in
        // catch gives the same ERROR as a missing key.
        val response = withContext(Dispatchers.IO){ pref.paxelRecycleBag}
        response?.let {
            return try {
                val listInfoType = object : TypeToken<List<PaxelRecycleBag>>() {}.type
                Resource(ResourceState.SUCCESS, Gson().fromJson(it, listInfoType), null)
            }catch (ex:Exception){
                ex.printStackTrace()
                return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Paxel Recycle Bag not found"))
            }
        }
        return Resource(ResourceState.ERROR, null, ErrorResponse(null, null, "Paxel Recycle Bag not found"))
    }

    /**
     * Same shape as the recycle bag reader, for the recycle limit key.
     */
    suspend fun getPaxelRecycleLimit() : Resource<List<PaxelRecycleLimit>> {
        val response = withContext(Dispatchers.IO){ pref.paxelRecycleLimit}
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

    /**
     * Same shape as the recycle bag reader, for the earn rewards key.
     */
    suspend fun getEarnRewards() : Resource<List<EarnRewards>> {
        val response = withContext(Dispatchers.IO){ pref.earnRewards}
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

    /**
     * Same shape as the recycle bag reader, for the priority service key.
     */
    suspend fun getPriorityService() : Resource<List<PriorityService>> {
        val response = withContext(Dispatchers.IO){ pref.priorityService}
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
     * Same shape as the recycle bag reader, but it returns a Result, reading the key that save
     * fills from dynamicRWTButton.
     */
    suspend fun getRWTDynamicButton() : Result<List<DynamicRevampWTButton>> {
        val response = withContext(Dispatchers.IO){ pref.dynamicWTButton}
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

    /**
     * Same shape as getRWTDynamicButton, reading the animationIcon key.
     */
    suspend fun getAnimationIcon() : Result<List<AnimationIcon>> {
        val response = withContext(Dispatchers.IO){ pref.animationIcon}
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

    /**
     * Not suspending and not switched to IO, so the write runs on whatever thread calls it. save
     * never touches this key.
     */
    fun setDeepLinkUrl(deepLink: String){
        pref.deepLinkUrl = deepLink
    }

    fun getDeepLinkUrl() : String {
        // A missing URL reads as an empty string, so callers test for blank rather than null.
        return pref.deepLinkUrl?:""
    }
}
