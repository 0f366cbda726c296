/*
 * Puts one repository in front of a cloud and a local settings source, each call going to one of
 * them. Remote calls such as getSettings and requestOnboardings hand a successful cloud result to
 * the local source before returning it, while most getters read only the local source. Those
 * getters unwrap one of two wrappers: Resource, checked by status, which yields null when not
 * SUCCESS, and Result, checked for Success, which yields an empty list instead. Getters that read
 * data stored by getSettings only see it after a successful call, so the fetch must come before
 * them.
 */
package com.ixvadex.data.repository.settingRepository

import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.onboarding.Onboarding
import com.ixvadex.data.model.settings.AdditionalCoverage
import com.ixvadex.data.model.settings.AdditionalFee
import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.model.settings.AnimationIcon
import com.ixvadex.data.model.settings.BankName
import com.ixvadex.data.model.settings.BaseSetting
import com.ixvadex.data.model.settings.CancellationReasons
import com.ixvadex.data.model.settings.ColorTitle
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.DeepLink
import com.ixvadex.data.model.settings.DeletiontionReason
import com.ixvadex.data.model.settings.DeliveryInstructions
import com.ixvadex.data.model.settings.DeliveryTimePreferences
import com.ixvadex.data.model.settings.DynamicRevampWTButton
import com.ixvadex.data.model.settings.EarnRewards
import com.ixvadex.data.model.settings.Ecod
import com.ixvadex.data.model.settings.EnabledFeature
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.FloatingButton
import com.ixvadex.data.model.settings.HomePageIcon
import com.ixvadex.data.model.settings.ItemTypeAlvaboard
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.LogoImages
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.settings.PaxelRecycleBag
import com.ixvadex.data.model.settings.PaxelRecycleLimit
import com.ixvadex.data.model.settings.PaxelRecycleTypeMenu
import com.ixvadex.data.model.settings.PriorityService
import com.ixvadex.data.model.settings.RateShipmentReasons
import com.ixvadex.data.model.settings.RatingPreferences
import com.ixvadex.data.model.settings.ReferralCodeRegistration
import com.ixvadex.data.model.settings.Settings
import com.ixvadex.data.model.settings.ShipmentDocMenu
import com.ixvadex.data.model.settings.TopUpValidation
import com.ixvadex.data.model.settings.TrackStatus
import com.ixvadex.data.model.showcasenewuser.PromoNewUser
import com.ixvadex.data.model.showcasenewuser.ShowCaseNewUserContent
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.settings.SettingsCloudDataSource
import com.ixvadex.data.source.settings.SettingsLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both sources are injected and used as given, and the repository itself keeps no state. Every
 * method is a suspend call that delegates to exactly one source, except getSettings and
 * requestOnboardings, which use both.
 */
class SettingRepositoryImpl(
    private val cloud: SettingsCloudDataSource,
    private val local: SettingsLocalDataSource
) : SettingRepository {
    /**
     * The cloud result goes back to the caller unchanged. Only a Result.Success is passed to
     * local.save, so an error result never reaches the local source.
     */
    override suspend fun getSettings(apiManagerEnabled:Boolean): Result<Settings> {
        val result = cloud.getSettings(apiManagerEnabled)
        if(result is Result.Success){
            local.save(result.data)
        }
        return result
    }

    /**
     * Goes straight to the cloud with the group and name filter and writes nothing locally, so the
     * answer reflects the server at call time.
     */
    override suspend fun getEnabledSetting(group: String, name: String): Result<BaseSetting<EnabledFeature>> {
        return cloud.getSettingsFilter(group,name)
    }

    /**
     * Reads without switching dispatcher, unlike the setter below, so it runs on whatever context
     * the caller is on.
     */
    override suspend fun isFirstTime(): Boolean {
        return local.isFirstTime()
    }

    /**
     * The write is moved to Dispatchers.IO and the call suspends until it finishes, so a following
     * isFirstTime call in the same coroutine runs after it.
     */
    override suspend fun setIsFirstTime(isFirstTime: Boolean) {
        withContext(Dispatchers.IO) {
            local.setIsFirstTime(isFirstTime)
        }
    }

    /**
     * Runs on the caller's context, while its setter switches to Dispatchers.IO.
     */
    override suspend fun homeType(): Boolean {
        return local.homeType()
    }

    /**
     * The type flag is written on Dispatchers.IO, and the caller resumes only after
     * local.setHomeType returns.
     */
    override suspend fun setHomeType(type: Boolean) {
        withContext(Dispatchers.IO) {
            local.setHomeType(type)
        }
    }

    /**
     * Resource-style getter: any status other than SUCCESS (for example an error) gives null, and
     * SUCCESS returns resource.data as it is. The same rule holds for every getter below that
     * compares status with ResourceState.SUCCESS.
     */
    override suspend fun getParcelSize(): List<ParcelSize>? {
        val resource = local.getParcelSize()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getItemTypes(): List<ItemTypes>? {
        val resource = local.getItemTypes()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getItemTypeAlvaboard(): List<ItemTypeAlvaboard>? {
        val resource = local.getItemTypeAlvaboard()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getHomePageIcons(): List<HomePageIcon>? {
        val resource = local.getHomePageIcons()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    /**
     * Result-style getter: anything that is not Result.Success gives an empty list rather than
     * null. Callers therefore cannot tell "nothing stored" from "failed to read" here.
     */
    override suspend fun getFloatingButton(): List<FloatingButton> {
        val resource = local.getFloatingButton()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    /**
     * The declared type allows null, but this body returns either the Success data or listOf(),
     * never a null it makes itself.
     */
    override suspend fun getDocumentMenu(): List<ShipmentDocMenu>? {
        val resource = local.getDocumentMenu()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    override suspend fun getMultiServiceMenu(): List<MultiServiceMenu>? {
        val resource = local.getMultiServiceMenu()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    override suspend fun getLogoImages(): List<LogoImages>? {
        val resource = local.getLogoImages()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    override suspend fun getColorTitle(): List<ColorTitle>? {
        val resource = local.getColorTitle()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    /**
     * Another Resource-style getter, so a failed read shows up as null here, not as an empty list.
     */
    override suspend fun getBankName(): List<BankName>? {
        val resource = local.getBankName()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getEcodSettings(): List<Ecod>? {
        val resource = local.getEcodSettings()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getExtraPackaging(): List<ExtraPackaging>? {
        val resource = local.getExtraPackaging()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getDeliveryTimePreferences(): List<DeliveryTimePreferences>? {
        val resource = local.getDeliveryTimePreferences()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getCancellationReasons(): List<CancellationReasons>? {
        val resource = local.getCancellationReasons()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    /**
     * The local call is getEnabledFeature, singular. The failure fallback is an empty list,
     * matching the other Result-style getters.
     */
    override suspend fun getEnabledFeatures(): List<EnabledFeature>? {
        val resource = local.getEnabledFeature()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    override suspend fun getTrackStatuses(): List<TrackStatus> {
        val resource = local.getTrackStatuses()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    override suspend fun getDeepLink(): List<DeepLink> {
        val resource = local.getDeepLink()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    override suspend fun getTopUpValidation(): List<TopUpValidation> {
        val resource = local.getTopUpValidation()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    override suspend fun getContentText(): List<ContentText> {
        val resource = local.getContentText()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    override suspend fun getAdminFeeMultiLanguage(): List<AdminFeeMultiLanguage> {
        val resource = local.getAdminFeeMultiLanguage()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    override suspend fun getAdditionalConverage(): List<AdditionalCoverage> {
        val resource = local.getAdditionalCoverage()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    override suspend fun getAdditionalFee(): List<AdditionalFee> {
        val resource = local.getAdditionalFee()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    /**
     * Returns plain strings rather than model objects. A non-Success result becomes an empty list.
     */
    override suspend fun getConsultWhitelistService(): List<String> {
        val resource = local.getConsultWhiteList()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    /**
     * Delegates to local.gerReferralCodeRegistration, named as it stands. A non-SUCCESS status
     * yields null.
     */
    override suspend fun getReferralCodeRegistration(): List<ReferralCodeRegistration>? {
        val resource = local.gerReferralCodeRegistration()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getDeliveryIntructions(): List<DeliveryInstructions>? {
        val resource = local.getDeliveryIntructions()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getRatingPreferences(): List<RatingPreferences>? {
        val resource = local.getRatingPreferences()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getRateShipmentReasons(): List<RateShipmentReasons>? {
        val resource = local.getRateShipmentReasons()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    /**
     * Onboarding slides are sorted before being saved locally, but the unsorted cloud Result is
     * returned. Callers of this method see server order, while getOnboardings sees the sorted
     * copy.
     */
    override suspend fun requestOnboardings(filterPayload: FilterPayload): Result<List<Onboarding>> {
        val resource = cloud.getOnboarding(filterPayload)
        if (resource is Result.Success) {
            // sortedBy is ascending and stable. For example, slide_screen values 3, 1, 2 are
            // stored as 1, 2, 3, and entries with equal values keep their cloud order.
            val onboardings =
                resource.data.sortedBy { it.slide_screen }
            local.saveOnboarding(onboardings)
        }
        return resource
    }

    /**
     * Reads only what requestOnboardings last stored. It has no Result or Resource wrapper, so the
     * local source decides what an empty store returns.
     */
    override suspend fun getOnboardings(): List<Onboarding> {
        return local.getOnboarding()
    }

    /**
     * Goes to the cloud only, and the returned Resource is not saved locally.
     */
    override suspend fun getShowcaseNewUserContent(): Resource<ShowCaseNewUserContent> {
        return cloud.getShowcaseNewUserContent()
    }

    /**
     * The date and coordinates are passed as strings in the order date, lng, lat, unchanged and
     * unparsed. The result is not saved locally.
     */
    override suspend fun getPromoNewUser(
        date: String,
        lng: String,
        lat: String
    ): Resource<PromoNewUser> {
        return cloud.getPromoNewUser(date, lng, lat)
    }

    /**
     * Fetches from the cloud without storing anything. This repository fills the local
     * payment-method store only through setPaymentMethod.
     */
    override suspend fun getPaymentMethod(): Result<List<JsonObject>> {
        return cloud.getPaymentMethod()
    }


    /**
     * Same as the cloud fetch above but scoped by clientName, and the list inside Success may be
     * null.
     */
    override suspend fun getPaymentMethodNew(clientName: String): Result<List<JsonObject>?> {
        return cloud.getPaymentMethodNew(clientName)
    }

    /**
     * Looks up one stored payment method by key in the local source. Null is returned as the local
     * source gives it, for example when nothing matches.
     */
    override suspend fun getPaymentMethod(key: String): JsonObject? {
        return local.getPaymentMethod(key)
    }

    /**
     * Returns whatever list the local source gives back after storing, not the argument itself.
     */
    override suspend fun setPaymentMethod(data: List<JsonObject>): List<JsonObject> {
        return local.setPaymentMethod(data)
    }

    /**
     * Resource-style getter for the recycle menu. The two recycle getters below follow the same
     * null-on-failure rule.
     */
    override suspend fun getPaxelRecycleTypeMenu(): List<PaxelRecycleTypeMenu>? {
        val resource = local.getPaxelRecycleTypeMenu()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getPaxelRecyleBag(): List<PaxelRecycleBag>? {
        val resource = local.getPaxelRecycleBag()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getPaxelRecyleLimit(): List<PaxelRecycleLimit>? {
        val resource = local.getPaxelRecycleLimit()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getEarnRewards(): List<EarnRewards>? {
        val resource = local.getEarnRewards()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getPriorityService(): List<PriorityService>? {
        val resource = local.getPriorityService()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    /**
     * The local call is getRWTDynamicButton, and anything that is not Success gives an empty list.
     */
    override suspend fun getRevampWTDynamicButton(): List<DynamicRevampWTButton> {
        val resource = local.getRWTDynamicButton()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    /**
     * Reads local.getDeletionReasons and returns a list of DeletiontionReason, a type name kept as
     * it stands. A non-SUCCESS status gives null.
     */
    override suspend fun getDeletionReason(): List<DeletiontionReason>? {
        val resource = local.getDeletionReasons()
        return if (resource.status == ResourceState.SUCCESS) {
            resource.data
        } else null
    }

    override suspend fun getAnimationIcon(): List<AnimationIcon> {
        val resource = local.getAnimationIcon()
        return if (resource is Result.Success) {
            resource.data
        } else listOf()
    }

    /**
     * Stores the deep-link string locally without a dispatcher switch and without checking the
     * value.
     */
    override suspend fun setDeepLinkUrl(deepLink: String) {
        local.setDeepLinkUrl(deepLink)
    }

    /**
     * Returns a non-null String from the local source. Whether it matches the last setDeepLinkUrl
     * value depends on that source.
     */
    override suspend fun getDeepLinkUrl(): String {
        return local.getDeepLinkUrl()
    }


}
