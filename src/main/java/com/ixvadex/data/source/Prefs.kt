/*
 * Persists the app's session, cached settings and UI flags as string and boolean entries in one
 * private SharedPreferences file, with one key per property. Each stored property reads from the
 * preferences on every access and writes through its own edit and apply, so this object caches
 * nothing and a written value is visible to the next read at once. Many entries hold JSON text,
 * and the user entry is parsed with Gson by apiToken and getUserData. The clear, logout and login
 * methods each remove a different set of keys. The journey flags are read and written as a group
 * through getJourneyState and setJourneyState.
 */
package com.ixvadex.data.source

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.ixvadex.data.model.JourneyState
import com.ixvadex.data.model.User

/**
 * Takes a Context only to open the preferences file and holds no other state, so several Prefs
 * objects built on the same context read and write the same entries.
 */
class Prefs(context: Context) {
    /**
     * Holds the signed-in user as JSON text that apiToken and getUserData parse into User.
     * Assigning null passes null to putString, which removes the key, so the getter returns null
     * again.
     */
    var user: String?
        get() = prefs.getString(USER, null)
        set(value) = prefs.edit().putString(USER, value).apply()

    var setting: String?
        get() = prefs.getString(SETTINGS, null)
        set(value) = prefs.edit().putString(SETTINGS, value).apply()

    var itemType: String?
        get() = prefs.getString(ITEM_TYPES, null)
        set(value) = prefs.edit().putString(ITEM_TYPES, value).apply()

    var itemTypeAlvaboard: String?
        get() = prefs.getString(ITEM_TYPE_ALVABOARD, null)
        set(value) = prefs.edit().putString(ITEM_TYPE_ALVABOARD, value).apply()

    var bankName: String?
        get() = prefs.getString(BANK_NAME, null)
        set(value) = prefs.edit().putString(BANK_NAME, value).apply()

    var homePageIcon: String?
        get() = prefs.getString(HOMEPAGE_ICON, null)
        set(value) = prefs.edit().putString(HOMEPAGE_ICON, value).apply()

    var codSetting: String?
        get() = prefs.getString(COD_SETTING, null)
        set(value) = prefs.edit().putString(COD_SETTING, value).apply()

    var parcelSize: String?
        get() = prefs.getString(PARCEL_SIZE, null)
        set(value) = prefs.edit().putString(PARCEL_SIZE, value).apply()

    var extraPackaging: String?
        get() = prefs.getString(EXTRA_PACKAGING, null)
        set(value) = prefs.edit().putString(EXTRA_PACKAGING, value).apply()

    /**
     * Unlike the setters above, this one and every other setter that calls value.toString() stores
     * the text "null" when assigned null. The key stays present, and the getter then returns the
     * string "null" instead of null.
     */
    var language: String?
        get() = prefs.getString(LANGUAGE, null)
        set(value) = prefs.edit().putString(LANGUAGE, value.toString()).apply()

    var timePreferences: String?
        get() = prefs.getString(TIME_PREFERENCES, null)
        set(value) = prefs.edit().putString(TIME_PREFERENCES, value.toString()).apply()

    var deliveryIntruction: String?
        get() = prefs.getString(DELIVERY_INTRUCTION, null)
        set(value) = prefs.edit().putString(DELIVERY_INTRUCTION, value.toString()).apply()

    var referralCodeRegistration: String?
        get() = prefs.getString(REFERRAL_CODE_REGISTRATION, null)
        set(value) = prefs.edit().putString(REFERRAL_CODE_REGISTRATION, value.toString()).apply()

    var contentText: String?
        get() = prefs.getString(CONTEXT_TEXT, null)
        set(value) = prefs.edit().putString(CONTEXT_TEXT, value.toString()).apply()

    var adminFeeMultiLanguage: String?
        get() = prefs.getString(ADMIN_FEE_MULTI_LANGUAGE, null)
        set(value) = prefs.edit().putString(ADMIN_FEE_MULTI_LANGUAGE, value.toString()).apply()

    var additionalCoverage: String?
        get() = prefs.getString(ADDITIONAL_COVERAGE, null)
        set(value) = prefs.edit().putString(ADDITIONAL_COVERAGE, value.toString()).apply()

    var additionalFee: String?
        get() = prefs.getString(ADDITIONAL_FEE, null)
        set(value) = prefs.edit().putString(ADDITIONAL_FEE, value.toString()).apply()

    /**
     * A non-null view of its key: a missing entry reads as an empty string, so callers never get
     * null. Assigning an empty string stores it rather than removing the key.
     */
    var consultWhiteList: String
        get() = prefs.getString(CONSULT_WHITELIST_SERVICE, null) ?: ""
        set(value) = prefs.edit().putString(CONSULT_WHITELIST_SERVICE, value).apply()

    var ratingPreference : String?
        get() = prefs.getString(RATING_PREFERENCE, null)
        set(value) = prefs.edit().putString(RATING_PREFERENCE, value.toString()).apply()

    var rateShipmentReason : String?
        get() = prefs.getString(RATE_SHIPMENT_REASON, null)
        set(value) = prefs.edit().putString(RATE_SHIPMENT_REASON, value.toString()).apply()

    var cancellationReasons : String?
        get() = prefs.getString(CANCELLATION_REASON, null)
        set(value) = prefs.edit().putString(CANCELLATION_REASON, value.toString()).apply()

    var deletionReasons : String?
        get() = prefs.getString(DELETION_REASON, null)
        set(value) = prefs.edit().putString(DELETION_REASON, value.toString()).apply()

    var enableFeature : String?
        get() = prefs.getString(ENABLED_FEATURE, null)
        set(value) = prefs.edit().putString(ENABLED_FEATURE, value.toString()).apply()

    var trackStatuses : String?
        get() = prefs.getString(TRACKING_STATUSES, null)
        set(value) = prefs.edit().putString(TRACKING_STATUSES, value.toString()).apply()

    var paymentMethod : String?
        get() = prefs.getString(PAYMENT_METHOD, null)
        set(value) = prefs.edit().putString(PAYMENT_METHOD, value.toString()).apply()

    var deeplink : String?
        get() = prefs.getString(DEEPLINK, null)
        set(value) = prefs.edit().putString(DEEPLINK, value.toString()).apply()

    /**
     * Reads true until something writes false, and clear() drops the entry so it reads true again.
     */
    var isFirstTime : Boolean
        get() = prefs.getBoolean(IS_FIRST_TIME, true)
        set(value) = prefs.edit().putBoolean(IS_FIRST_TIME, value).apply()

    /**
     * Defaults to true when unset, as do isFirstTime and onboardingRecycle; among the Boolean
     * properties only isHvs and insurance default to false.
     */
    var homeType : Boolean
        get() = prefs.getBoolean(HOME_TYPE, true)
        set(value) = prefs.edit().putBoolean(HOME_TYPE, value).apply()

    var bagOtps : String?
        get() = prefs.getString(BAG_OTPS, null)
        set(value) = prefs.edit().putString(BAG_OTPS, value).apply()

    var onboarding : String?
        get() = prefs.getString(ONBOARDING, null)
        set(value) = prefs.edit().putString(ONBOARDING, value).apply()

    /**
     * Reads true when never written, and logout() keeps it because that method removes only the
     * user, the two histories and locationFeatured.
     */
    var onboardingRecycle : Boolean
        get() = prefs.getBoolean(ONBOARDING_RECYCLE, true)
        set(value) = prefs.edit().putBoolean(ONBOARDING_RECYCLE, value).apply()

    var locationHistory: String?
        get() = prefs.getString(LOCATION_HISTORY, null)
        set(value) = prefs.edit().putString(LOCATION_HISTORY, value).apply()

    /**
     * Removed together with locationHistory by both logout() and login(), while locationFeatured
     * is removed only by logout().
     */
    var searchHistory: String?
        get() = prefs.getString(SEARCH_HISTORY, null)
        set(value) = prefs.edit().putString(SEARCH_HISTORY, value).apply()

    var locationFeatured: String?
        get() = prefs.getString(LOCATION_FEATURED, null)
        set(value) = prefs.edit().putString(LOCATION_FEATURED, value).apply()

    /**
     * Stored under its own key, so neither logout() nor login() clears the locker history; only
     * clear() does.
     */
    var locationLockerHistory: String?
        get() = prefs.getString(LOCATION_LOCKER_HISTORY, null)
        set(value) = prefs.edit().putString(LOCATION_LOCKER_HISTORY, value).apply()

    var listDraftShipment: String?
        get() = prefs.getString(LIST_DRAFT_SHIPMENT, null)
        set(value) = prefs.edit().putString(LIST_DRAFT_SHIPMENT, value).apply()
    /**
     * Uses a separate key from listDraftShipment, so writing one leaves the other unchanged.
     */
    var shipmentDrafts: String?
        get() = prefs.getString(SHIPMENT_DRAFTS, null)
        set(value) = prefs.edit().putString(SHIPMENT_DRAFTS, value).apply()

    var listDataPaymentTemporary: String?
        get() = prefs.getString(LIST_DATA_PAYMENT_TEMPORARY, null)
        set(value) = prefs.edit().putString(LIST_DATA_PAYMENT_TEMPORARY, value).apply()

    var dummyShipment: String?
        get() = prefs.getString(DUMMY_SHIPMENT, null)
        set(value) = prefs.edit().putString(DUMMY_SHIPMENT, value).apply()

    var topUpValidation: String?
        get() = prefs.getString(TOP_UP_VALIDATION, null)
        set(value) = prefs.edit().putString(TOP_UP_VALIDATION, value.toString()).apply()

    var paymentWaitings: String?
        get() = prefs.getString(PAYMENT_WAITINGS, null)
        set(value) = prefs.edit().putString(PAYMENT_WAITINGS, value).apply()

    var floatingButton: String?
        get() = prefs.getString(FLOATING_BUTTON, null)
        set(value) = prefs.edit().putString(FLOATING_BUTTON, value.toString()).apply()

    var docMenu: String?
        get() = prefs.getString(DOCUMENT_MENU, null)
        set(value) = prefs.edit().putString(DOCUMENT_MENU, value.toString()).apply()

    var multiServiceMenu: String?
        get() = prefs.getString(MULTISERVICE_MENU, null)
        set(value) = prefs.edit().putString(MULTISERVICE_MENU, value.toString()).apply()

    var logoImages: String?
        get() = prefs.getString(LOGO_IMAGES, null)
        set(value) = prefs.edit().putString(LOGO_IMAGES, value.toString()).apply()

    var colorTitle: String?
        get() = prefs.getString(COLOR_TITLE, null)
        set(value) = prefs.edit().putString(COLOR_TITLE, value.toString()).apply()

    var branchData: String?
        get() = prefs.getString(BRANCH_DATA, null)
        set(value) = prefs.edit().putString(BRANCH_DATA, value).apply()

    var paxelRecycleTypeMenu : String?
        get() = prefs.getString(PAXEL_RECYCLE_TYPE_MENU, null)
        set(value) = prefs.edit().putString(PAXEL_RECYCLE_TYPE_MENU, value).apply()

    var paxelRecycleBag : String?
        get() = prefs.getString(PAXEL_RECYCLE_BAG, null)
        set(value) = prefs.edit().putString(PAXEL_RECYCLE_BAG, value).apply()

    var paxelRecycleLimit : String?
        get() = prefs.getString(PAXEL_RECYCLE_LIMIT, null)
        set(value) = prefs.edit().putString(PAXEL_RECYCLE_LIMIT, value).apply()

    var earnRewards : String?
        get() = prefs.getString(EARN_REWARDS, null)
        set(value) = prefs.edit().putString(EARN_REWARDS, value).apply()

    var priorityService : String?
        get() = prefs.getString(PRIORITY_SERVICE, null)
        set(value) = prefs.edit().putString(PRIORITY_SERVICE, value).apply()

    var dynamicWTButton : String?
        get() = prefs.getString(DYNAMIC_REVAMP_WT_BUTTON, null)
        set(value) = prefs.edit().putString(DYNAMIC_REVAMP_WT_BUTTON, value.toString()).apply()

    var userOptedAccountDeletionReason: String?
        get() = prefs.getString(USER_OPTED_AC_DELETION_REASON, null)
        set(value) = prefs.edit().putString(USER_OPTED_AC_DELETION_REASON, value.toString()).apply()

    /**
     * variable to save user selfie id verification image for deleting account
     */
    var userDeleteAccountSelfieIdVerifImg: String?
        get() = prefs.getString(USER_SELFIE_ID_IMG_DELETE_ACCOUNT, null)
        set(value) = prefs.edit().putString(
            USER_SELFIE_ID_IMG_DELETE_ACCOUNT, value.toString()
        ).apply()

    /**
     * variable to save user selfie id verification image for deleting account
     * which contains image path location in storage
     */
    var userDeleteAccountSelfieIdVerifImgFilePath: String?
        get() = prefs.getString(FILE_PATH_USER_SELFIE_ID_IMG_DELETE_ACCOUNT, null)
        set(value) = prefs.edit().putString(
            FILE_PATH_USER_SELFIE_ID_IMG_DELETE_ACCOUNT, value.toString()
        ).apply()

    var animationIcon : String?
        get() = prefs.getString(ANIMATION_ICON, null)
        set(value) = prefs.edit().putString(ANIMATION_ICON, value.toString()).apply()

    /**
     * Stored under the key isHighValueShipment, which is the name to look for in the preferences
     * file; it reads false until written.
     */
    var isHvs : Boolean
        get() = prefs.getBoolean(IS_HVS, false)
        set(value) = prefs.edit().putBoolean(IS_HVS, value).apply()

    /**
     * Whether the shipment being created carries insurance; false when never written.
     */
    var insurance : Boolean
        get() = prefs.getBoolean(INSURANCE, false)
        set(value) = prefs.edit().putBoolean(INSURANCE, value).apply()

    var listItemTypeChecked : String?
        get() = prefs.getString(LIST_ITEM_TYPE_CHECKED, null)
        set(value) = prefs.edit().putString(LIST_ITEM_TYPE_CHECKED, value).apply()

    /**
     * Kept apart from deeplink under a different key. This setter passes null through, so
     * assigning null removes the entry, whereas deeplink's setter stores "null".
     */
    var deepLinkUrl : String?
        get() = prefs.getString(DEEPLINK_URL, null)
        set(value) = prefs.edit().putString(DEEPLINK_URL, value).apply()

    /**
     * Empties the whole file in one edit, including the user, every cached setting and the journey
     * flags. Afterwards the Boolean properties return their defaults and getJourneyState reports
     * all six flags as true.
     */
    fun clear() {
        val editor = prefs.edit()
        editor.clear()
        editor.apply()
    }

    /**
     * Removes the session and per-user histories in one batched edit. After it runs, user returns
     * null, apiToken returns an empty string and getUserData returns null, while settings, drafts
     * and the other flags stay as they were.
     */
    fun logout() {
        val editor = prefs.edit()
        editor.remove(USER)
        editor.remove(LOCATION_HISTORY)
        editor.remove(SEARCH_HISTORY)
        editor.remove(LOCATION_FEATURED)
        editor.apply()
    }

    /**
     * Clears only the location and search histories and leaves the user entry and locationFeatured
     * untouched. It stores nothing itself, so setting user is a separate step.
     */
    fun login() {
        val editor = prefs.edit()
        editor.remove(LOCATION_HISTORY)
        editor.remove(SEARCH_HISTORY)
        editor.apply()
    }

    /**
     * Parses the stored user JSON on every read with a new Gson instance, and returns an empty
     * string instead of parsing when no user is stored. Text that is not valid JSON makes Gson
     * throw.
     */
    val apiToken: String
        get() {
            val userStr = user?: return ""
            val user = Gson().fromJson(userStr, User::class.java)
            return user.apiToken
        }

    /**
     * Runs the same parse as apiToken but returns the whole User, or null when no user is stored.
     * Each call builds a fresh object, so changes to it are not saved unless the caller writes
     * JSON back to user.
     */
    fun getUserData(): User? {
        val userStr = user ?: return null
        return Gson().fromJson(userStr, User::class.java)
    }

    /**
     * Builds JourneyState from six flags that each read true when unset. They are passed by
     * position in the order homepage, create shipment, credit, shipment, inbox, account, which
     * differs from setJourneyState's parameter order.
     */
    fun getJourneyState(): JourneyState {
        return JourneyState(
            prefs.getBoolean(JOURNEY_HOMEPAGE, true),
            prefs.getBoolean(JOURNEY_CREATE_SHIPMENT, true),
            prefs.getBoolean(JOURNEY_CREDIT, true),
            prefs.getBoolean(JOURNEY_SHIPMENT,true),
            prefs.getBoolean(JOURNEY_INBOX,true),
            prefs.getBoolean(JOURNEY_ACCOUNT,true),
        )
    }

    /**
     * Updates only the flags passed as non-null. For example, setJourneyState(credit = false)
     * writes journeyCredit as false and leaves the other five as stored, so any of them never
     * written still reads true.
     */
    fun setJourneyState(
        homepage: Boolean? = null,
        credit: Boolean? = null,
        createShipment: Boolean? = null,
        shipment: Boolean? = null,
        inbox: Boolean? = null,
        account: Boolean? = null
    ) {
        // Each flag gets its own edit and apply rather than one batched edit, so with several
        // arguments the writes land one after another.
        homepage?.let { prefs.edit().putBoolean(JOURNEY_HOMEPAGE, it).apply() }
        credit?.let { prefs.edit().putBoolean(JOURNEY_CREDIT, it).apply() }
        createShipment?.let { prefs.edit().putBoolean(JOURNEY_CREATE_SHIPMENT, it).apply() }
        shipment?.let { prefs.edit().putBoolean(JOURNEY_SHIPMENT, it).apply() }
        inbox?.let { prefs.edit().putBoolean(JOURNEY_INBOX, it).apply() }
        account?.let { prefs.edit().putBoolean(JOURNEY_ACCOUNT, it).apply() }

    }

    /**
     * Declared after the properties, which works because their accessors have no backing fields
     * and read prefs only when called, after construction has set it. MODE_PRIVATE limits the file
     * to this app.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREFS_FILENAME,
        Context.MODE_PRIVATE
    )
    /**
     * These string values are the keys already written on devices. Changing one leaves existing
     * data under the old key, where the property no longer finds it, so rename the constants but
     * not their values.
     */
    companion object {
        // The name of the preferences file; a different name opens a separate, empty store.
        private const val PREFS_FILENAME = "com.ixvadex.prefs"

        private const val USER = "user"
        private const val SETTINGS = "settings"
        private const val ITEM_TYPES = "itemTypes"
        private const val ITEM_TYPE_ALVABOARD = "itemTypeAlvaboard"
        private const val BANK_NAME = "bankName"
        private const val HOMEPAGE_ICON = "homePageIcon"
        private const val COD_SETTING = "codSetting"
        private const val PARCEL_SIZE = "parcelSize"
        private const val EXTRA_PACKAGING = "extraPackaging"
        private const val TIME_PREFERENCES = "timePreferences"
        private const val LANGUAGE = "com.ixvadex.prefs.language"
        private const val DELIVERY_INTRUCTION = "deliveryIntruction"
        private const val REFERRAL_CODE_REGISTRATION = "REFFERAL_CODE_REGISTRATION"
        private const val CONTEXT_TEXT = "CONTEXT_TEXT"
        private const val ADMIN_FEE_MULTI_LANGUAGE = "adminFeeMultiLanguage"
        private const val ADDITIONAL_COVERAGE = "additionalCoverage"
        private const val ADDITIONAL_FEE = "additionalFee"
        private const val CONSULT_WHITELIST_SERVICE = "consultWhitelistService"
        private const val RATING_PREFERENCE = "ratingPreference"
        private const val RATE_SHIPMENT_REASON = "rateShipmentReason"
        private const val CANCELLATION_REASON = "cancellationReason"
        private const val DELETION_REASON = "deletionReason"
        private const val ENABLED_FEATURE = "enabledFeature"
        private const val TRACKING_STATUSES = "trackingStatuses"
        private const val PAYMENT_METHOD = "paymentMethod"
        private const val DEEPLINK = "deeplink"
        private const val IS_FIRST_TIME = "isFirstTime"
        private const val HOME_TYPE = "homeType"
        private const val ONBOARDING = "ONBOARDING"
        private const val ONBOARDING_RECYCLE = "ONBOARDING_RECYCLE"
        private const val BAG_OTPS = "bagOtps"
        private const val LOCATION_HISTORY = "locationhistory"
        private const val SEARCH_HISTORY = "searchhistory"
        private const val LOCATION_FEATURED = "locationFeatured"
        private const val LOCATION_LOCKER_HISTORY = "locationLockerhistory"
        private const val LIST_DRAFT_SHIPMENT = "listdraftshipment"
        private const val SHIPMENT_DRAFTS = "shipmentdrafts"
        private const val LIST_DATA_PAYMENT_TEMPORARY = "listDataPaymentTemporary"
        private const val DUMMY_SHIPMENT = "dummyShipment"
        private const val TOP_UP_VALIDATION = "topupvalidation"
        private const val PAYMENT_WAITINGS = "paymentWaitings"
        private const val FLOATING_BUTTON = "FloatingButton"
        private const val DOCUMENT_MENU = "DocumentMenu"
        private const val MULTISERVICE_MENU = "MultiServiceMenu"
        private const val LOGO_IMAGES = "LogoImages"
        private const val COLOR_TITLE = "colorTitle"
        private const val BRANCH_DATA = "branchData"
        private const val PAXEL_RECYCLE_TYPE_MENU = "paxelRecycleTypeMenu"
        private const val PAXEL_RECYCLE_BAG = "paxelRecycleBag"
        private const val PAXEL_RECYCLE_LIMIT= "paxelRecycleLimit"
        private const val EARN_REWARDS = "earnRewards"
        private const val PRIORITY_SERVICE = "priorityService"
        private const val DYNAMIC_REVAMP_WT_BUTTON = "dynamicRevampWTbtn"
        private const val USER_OPTED_AC_DELETION_REASON = "userAppAccountDeletionReason"
        private const val USER_SELFIE_ID_IMG_DELETE_ACCOUNT = "userDeleteAccountSelfieIdVerifImg"
        private const val FILE_PATH_USER_SELFIE_ID_IMG_DELETE_ACCOUNT = "userDeleteAccountSelfieIdVerifImgFilePath"
        private const val ANIMATION_ICON = "animationIcon"
        private const val IS_HVS = "isHighValueShipment"
        private const val INSURANCE = "insurance"
        // In this class the six journey flags are written only through setJourneyState and read
        // only through getJourneyState.
        private const val JOURNEY_HOMEPAGE = "journeyHomepage"
        private const val JOURNEY_CREDIT = "journeyCredit"
        private const val JOURNEY_CREATE_SHIPMENT = "journeyCreateChipment"
        private const val JOURNEY_SHIPMENT = "journeyShipment"
        private const val JOURNEY_INBOX = "journeyInbox"
        private const val JOURNEY_ACCOUNT = "journeyAccount"

        private const val LIST_ITEM_TYPE_CHECKED = "listItemTypeChecked"
        private const val DEEPLINK_URL = "deepLinkUrl"
    }
}
