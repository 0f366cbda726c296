/*
 * Declares the contract for the app's settings store: read/write pairs for local flags and a
 * deep-link string, one call that fetches the whole Settings object, onboarding fetches,
 * payment-method lookups and many getters that each return one list of setting entries. Every
 * member is a suspend function, so it must be called from a coroutine. Results come back in three
 * shapes: plain values, Result wrappers and Resource wrappers. Many of the lists are nullable.
 */
package com.ixvadex.data.repository.settingRepository

import com.google.gson.JsonObject
import com.ixvadex.data.Resource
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

interface SettingRepository {
    /**
     * getDeepLinkUrl and setDeepLinkUrl work on a single String value. The getter's type is
     * non-null, so an unset link has to come back as some String, not as null.
     */
    suspend fun getDeepLinkUrl(): String
    suspend fun setDeepLinkUrl(deepLink: String)
    /**
     * setIsFirstTime and isFirstTime write and read one Boolean flag.
     */
    suspend fun setIsFirstTime(isFirstTime: Boolean)
    suspend fun isFirstTime(): Boolean
    /**
     * Writes the Boolean that homeType, further down, reads back. The parameter is a Boolean even
     * though it is named type.
     */
    suspend fun setHomeType(type: Boolean)
    suspend fun getOnboardings(): List<Onboarding>
    /**
     * Unlike getOnboardings, which returns a bare list, this call takes a FilterPayload and wraps
     * its outcome in Result, so a failure reaches the caller as a value.
     */
    suspend fun requestOnboardings(filterPayload: FilterPayload): Result<List<Onboarding>>
    /**
     * The only member that returns the full Settings object. The caller supplies apiManagerEnabled
     * on each call, and the outcome is wrapped in Result.
     */
    suspend fun getSettings(apiManagerEnabled:Boolean): Result<Settings>
    suspend fun getAdminFeeMultiLanguage(): List<AdminFeeMultiLanguage>
    suspend fun getAnimationIcon(): List<AnimationIcon>
    /**
     * A getter whose type ends in ? may return null, so callers must handle both null and an empty
     * list. Getters without ?, such as getContentText and getTrackStatuses, promise a non-null
     * list.
     */
    suspend fun getColorTitle(): List<ColorTitle>?
    suspend fun getContentText(): List<ContentText>
    suspend fun getDeletionReason(): List<DeletiontionReason>?
    suspend fun getCancellationReasons(): List<CancellationReasons>?
    suspend fun getRateShipmentReasons(): List<RateShipmentReasons>?
    suspend fun getTrackStatuses(): List<TrackStatus>
    suspend fun getMultiServiceMenu(): List<MultiServiceMenu>?
    suspend fun getDocumentMenu(): List<ShipmentDocMenu>?
    suspend fun getEcodSettings(): List<Ecod>?
    suspend fun getExtraPackaging(): List<ExtraPackaging>?
    suspend fun getParcelSize(): List<ParcelSize>?
    suspend fun getEnabledFeatures(): List<EnabledFeature>?
    suspend fun getItemTypes(): List<ItemTypes>?
    suspend fun getItemTypeAlvaboard(): List<ItemTypeAlvaboard>?
    suspend fun getFloatingButton(): List<FloatingButton>
    suspend fun getDeliveryIntructions(): List<DeliveryInstructions>?
    suspend fun getPriorityService(): List<PriorityService>?
    suspend fun getEarnRewards(): List<EarnRewards>?
    suspend fun getHomePageIcons(): List<HomePageIcon>?
    suspend fun getConsultWhitelistService(): List<String>
    suspend fun getPaxelRecycleTypeMenu(): List<PaxelRecycleTypeMenu>?
    suspend fun getPaxelRecyleLimit(): List<PaxelRecycleLimit>?
    suspend fun getPaxelRecyleBag(): List<PaxelRecycleBag>?
    suspend fun getBankName(): List<BankName>?
    suspend fun getLogoImages(): List<LogoImages>?
    suspend fun getDeepLink(): List<DeepLink>
    suspend fun getTopUpValidation(): List<TopUpValidation>
    suspend fun homeType(): Boolean
    suspend fun getDeliveryTimePreferences(): List<DeliveryTimePreferences>?
    suspend fun getRatingPreferences(): List<RatingPreferences>?
    suspend fun getRevampWTDynamicButton(): List<DynamicRevampWTButton>
    suspend fun getReferralCodeRegistration(): List<ReferralCodeRegistration>?
    suspend fun getPaymentMethod(): Result<List<JsonObject>>
    suspend fun getPaymentMethod(key: String): JsonObject?
    suspend fun getPaymentMethodNew(clientName: String): Result<List<JsonObject>?>
    /**
     * Takes the list to store and returns a List<JsonObject> rather than Unit.
     */
    suspend fun setPaymentMethod(data: List<JsonObject>): List<JsonObject>
    /**
     * Looks up one setting by its group and name and returns it as a BaseSetting of
     * EnabledFeature, wrapped in Result.
     */
    suspend fun getEnabledSetting(group: String, name: String): Result<BaseSetting<EnabledFeature>>
    suspend fun getAdditionalConverage(): List<AdditionalCoverage>
    suspend fun getAdditionalFee(): List<AdditionalFee>
    /**
     * The date and both coordinates are passed as Strings, so the caller does any formatting. The
     * outcome is a Resource, not a Result.
     */
    suspend fun getPromoNewUser(date: String, lng: String, lat: String): Resource<PromoNewUser>
    suspend fun getShowcaseNewUserContent(): Resource<ShowCaseNewUserContent>
}
