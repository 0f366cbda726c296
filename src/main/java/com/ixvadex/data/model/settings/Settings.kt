/*
 * Holds an app settings payload that Gson maps from JSON, with one property per top-level key.
 * Every key's value is read as a list of BaseSetting wrappers. The wrapper is generic over a type
 * specific to each key, so all categories share one outer shape while each carries its own item
 * type. Every property is nullable, so a key that is absent or set to null in the JSON leaves that
 * property null. Callers therefore have to null-check a category before reading it. Being a data
 * class with no logic, it gets equals, hashCode, copy and componentN from these constructor
 * properties, in declaration order.
 */
package com.ixvadex.data.model.settings

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName strings decide which JSON key fills each property, not the Kotlin names.
 * Several of them differ, for example "document_sizes" fills docMenu and "track_status" fills
 * trackStatuses. Renaming a property keeps parsing intact, but editing an annotation string
 * changes which key is read and written. Gson uses each field's full generic type to parse list
 * elements, so the type argument chosen here controls how every entry is built. An empty JSON
 * array yields an empty list, which is not the same as null.
 */
data class Settings(
    @SerializedName("additional_coverage")
    val additionalCoverage: List<BaseSetting<AdditionalCoverage>>?,
    @SerializedName("additional_fee")
    val additionalFee: List<BaseSetting<AdditionalFee>>?,
    @SerializedName("bank_name")
    val bankName: List<BaseSetting<BankName>>?,
    @SerializedName("consult_whitelist_service")
    val consultWhitelistService: List<BaseSetting<ConsultWhitelistService>>?,
    @SerializedName("extra_packaging")
    val extraPackaging: List<BaseSetting<ExtraPackaging>>?,
    @SerializedName("parcel_sizes")
    val parcelSizes: List<BaseSetting<ParcelSize>>?,
    @SerializedName("user_app_version")
    val userAppVersion: List<BaseSetting<UserAppVersion>>?,
    @SerializedName("userapp_homepage_icons")
    val homePageIcons: List<BaseSetting<HomePageIcon>>?,
    @SerializedName("item_types")
    val itemTypes: List<BaseSetting<ItemTypes>>?,
    @SerializedName("item_type_alvaboard")
    val itemTypeAlvaboard: List<BaseSetting<ItemTypeAlvaboard>>?,
    @SerializedName("delivery_time_preferences")
    val deliveryTimePreferences: List<BaseSetting<DeliveryTimePreferences>>?,
    @SerializedName("delivery_instructions")
    val deliveryInstructions: List<BaseSetting<DeliveryInstructions>>?,
    @SerializedName("rating_preferences")
    val ratingPreferences: List<BaseSetting<RatingPreferences>>?,
    @SerializedName("rate_shipment_reasons")
    val rateShipmentReasons: List<BaseSetting<RateShipmentReasons>>?,
    @SerializedName("cancellation_reasons")
    val cancellationReasons: List<BaseSetting<CancellationReasons>>?,
    @SerializedName("referral_code_registration")
    val referralCodeRegistration: List<BaseSetting<ReferralCodeRegistration>>?,
    @SerializedName("content_text")
    val contentText: List<BaseSetting<ContentText>>?,
    @SerializedName("admin_fee_multi_language")
    val adminFeeMultiLanguage: List<BaseSetting<AdminFeeMultiLanguage>>?,
    @SerializedName("track_status")
    val trackStatuses: List<BaseSetting<TrackStatus>>?,
    @SerializedName("deeplink")
    val deepLink: List<BaseSetting<DeepLink>>?,
    @SerializedName("enabled_userapp_feature")
    val enabledFeature: List<BaseSetting<EnabledFeature>>?,
    @SerializedName("top_up_validation")
    val topUpValidation: List<BaseSetting<TopUpValidation>>?,
    @SerializedName("e_cod")
    val ecod: List<BaseSetting<Ecod>>?,
    @SerializedName("document_sizes")
    val docMenu: List<BaseSetting<ShipmentDocMenu>>?,
    @SerializedName("multiservice_listmenu")
    val multiServiceMenu: List<BaseSetting<MultiServiceMenu>>?,
    @SerializedName("userapp_floating_button")
    val floatingButton: List<BaseSetting<FloatingButton>>?,
    @SerializedName("userapp_logo_images")
    val logoImages: List<BaseSetting<LogoImages>>?,
    @SerializedName("userapp_title")
    val titles: List<BaseSetting<ColorTitle>>?,
    @SerializedName("paxel_recycle_type_menu")
    val paxelRecycleTypeMenu: List<BaseSetting<PaxelRecycleTypeMenu>>?,
    @SerializedName("paxel_recycle_bag")
    val paxelRecycleBag: List<BaseSetting<PaxelRecycleBag>>?,
    @SerializedName("paxel_recycle_limit")
    val paxelRecycleLimit: List<BaseSetting<PaxelRecycleLimit>>?,
    @SerializedName("earn_rewards")
    val earnRewards: List<BaseSetting<EarnRewards>>?,
    @SerializedName("priority_service")
    val priorityService: List<BaseSetting<PriorityService>>?,
    @SerializedName("userapp_dynamic_button")
    val dynamicRWTButton: List<BaseSetting<DynamicRevampWTButton>>?,
    @SerializedName("deletion_reasons")
    val deletionReason:List<BaseSetting<DeletiontionReason>>?,
    @SerializedName("userapp_animation_icons")
    val animationIcon:List<BaseSetting<AnimationIcon>>?
)
