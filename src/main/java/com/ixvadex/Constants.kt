/*
 * Gathers shared literals in one object: integer codes, string keys and names, service-type names,
 * two regex patterns, and lists that group service types. Every member is a compile-time const
 * except the five lists, which are built once when the object is first accessed. Nested objects
 * keep package-size codes and API intention names apart from the rest.
 */
package com.ixvadex

object Constants {
    /**
     * Related integer codes share a hundreds block. For example, 101 and 102 are pickup, 201 and
     * 202 are arrival, 401 to 403 are package, and 301 to 307 are selectors.
     */
    const val REQUEST_PICK_CONTACT = 7001
    const val REQUEST_DIALOG_NOT_ACTIVATED_SELLER = 7002
    const val REQUEST_DIALOG_SUCCESS_ACTIVATION_SELLER = 7003
    const val REQUEST_DIALOG_SUCCESS = 8888
    const val REQUEST_WAITING_PAYMENT = 8889
    const val INIT_PICKUP_DETAIL = 101
    const val EDIT_PICKUP_DETAIL = 102
    const val INIT_ARRIVAL_DETAIL = 201
    const val EDIT_ARRIVAL_DETAIL = 202
    const val INIT_PACKAGE_DETAIL = 401
    const val ADD_PACKAGE_DETAIL = 402
    const val EDIT_PACKAGE_DETAIL = 403
    const val INIT_WASTE_TYPE = 501
    const val EDIT_PACKAGE = 501
    const val EDIT_WASTE_TYPE = 502
    const val CREATE_SHIPMENT = 601
    const val CHANGE_PAYMENT = 602
    const val SERVICE_SELECTOR = 603
    const val DRAFTS = 604
    const val REQUEST_PAXEL_IN_CLUB = 605
    const val ORDER_PRODUCT = 606
    const val TRANSACTION_PPOB = 607
    const val OPEN_STOP_BOOKING = 701
    const val EXTRA_PACKAGING_SELECTOR = 304
    const val CUSTOM_SIZE_SELECTOR = 305
    const val LOCATION_ADDRESS_SELECTOR = 306
    const val ITEM_TYPES_SELECTOR = 303
    const val LOCATION_RECIPIENT_SELECTOR = 302
    const val LOCATION_SENDER_SELECTOR = 301
    const val LOCKER_ADDRESS_SELECTOR = 307
    /**
     * Latitude and longitude in decimal degrees, meant to be used together as one coordinate pair.
     */
    const val DEFAULT_LAT = -6.1753924
    const val DEFAULT_LONG = 106.8249641
    const val TOPUP = "topup"
    const val SERVICE_TYPE_SAMEDAY = "SAMEDAY"
    const val PAXEL_IN_CLUB = "PAXELINCLUB"
    const val USERAPP_PAXEL_BIG = "userapp_paxel_big"
    const val USERAPP_SHIPMENT = "userapp_shipment"
    const val USERAPP_SHIPMENT_MULTIDROP = "userapp_shipment_multidrop"
    const val USERAPP_SHIPMENT_AS_GUEST = "userapp_shipment_as_guest"
    const val USERAPP_PPOB = "userapp_ppob"
    const val USERAPP_PAXEL_INSTANT = "userapp_paxel_instant"
    const val USERAPP_PAXELIN_CLUB = "userapp_paxelin_club"
    const val USERAPP_CLICK2BUY = "userapp_click2buy"
    const val USERAPP_ECOD = "userapp_ecod"
    const val SERVICE_TYPE_REGULAR = "REGULAR"
    const val SERVICE_TYPE_PAXEL_BIG = "PAXEL BIG"
    const val SERVICE_TYPE_PAXELBOX_DROPOFF = "LEW@TBOX"
    const val SERVICE_TYPE_INSTANT_GOSEND = "INSTANT GOSEND"
    const val SERVICE_TYPE_INSTANT_MULTIDROP = "INSTANT MULTIDROP"
    const val MARKET_PRODUCT = "MARKET_PRODUCT"
    const val SERVICE_TYPE_NEXTDAY = "NEXTDAY"
    const val SERVICE_TYPE_GUEST = "GUEST"
    const val SERVICE_TYPE_DOCUMENT = "DOCUMENT"
    const val SERVICE_TYPE_PAXEL_AMPLOP = "PAXEL AMPLOP"
    const val SERVICE_TYPE_INSTANT = "INSTANT"
    const val SERVICE_TYPE_RECYCLE = "PAXEL RECYCLE"
    const val EXTRA_TYPE = "extra_type"
    const val SHIPMENT_TYPE = "shipment_type"
    const val USE_ORDER_CONSULT = "use_order_consult"
    const val FEED_URL = "feed_url"
    const val ROUTE_TYPE = "route_type"
    const val REQUEST_CODE = "request_code"
    const val LOCATION = "location"
    const val LOCKER = "locker"
    const val PROMO_CODE = "promo_code"

    const val METRIC_PRICE = "metric_price"
    const val USE_LOCKER = "use_locker"

    const val CONTACT_NAME = "contact_name"
    const val CONTACT_DETAIL = "contact_detail"
    const val CONTACT_PHONE = "contact_phone"
    const val CONTACT_DETAIL_RESULT = "contact_detail_result"
    const val EXTRA_PACKAGING = "extra_packaging"
    const val LOCATION_SELECTOR_RESULT = "location_selector_result"

    const val PROMO_LIST = 102
    const val SELECTED_DONATION = "donation"
    /**
     * Holds the same string as EXTRA_PACKAGING, so both constants name the same key.
     */
    const val SELECTED_EXTRA_PACKAGING = "extra_packaging"
    const val SELECTED_ITEM_TYPE = "item_type"
    const val SERVICE_TYPE = "service_type"
    const val TYPE = "type"
    const val IS_REWARD_TYPE_GROUP = "is_reward_type_group"
    const val PAYMENT_SHIPMENT = "payment_shipment"
    const val DELETE_ACCOUNT_REQUEST = "deleteAccountRequest"
    const val QUICK_SHIPMENT_ADDRESS = "quick_shipment_address"
    const val LIST_DRAFT = "list_draft"

    const val REQUEST_REGION_CODE = 9001
    const val REQUEST_USER_CONSENT_READ_SMS = 9002
    const val REQUEST_GOOGLE_SIGN_IN_CODE = 9800

    /**
     * Holds the same string as USERAPP_PPOB, so the two compare equal.
     */
    const val PPOB = "userapp_ppob"
    const val REGISTER_PIN = "registerPin"
    const val SETUP_PIN = "setupPin"
    const val CHANGE_PIN = "changePin"
    const val FORGOT_PIN = "forgotPin"
    const val AS_GUEST = "as_guest"
    const val CHANGE_EMAIL_ADDRESS = "changeEmailAddress"
    const val CHANGE_PHONE_NUMBER = "changePhoneNumber"
    const val VERIFY_EMAIL_ADDRESS = "VerifyEmailAddress"

    /**
     * Each match is a single character that is not an ASCII letter, digit, apostrophe or space. In
     * "A-b!" it matches '-' and '!'.
     */
    const val REGEX_ALPHANUMERIC_SPECIAL = "[^a-zA-Z0-9' ]"
    /**
     * With a whole-string match such as Regex.matches, "Jl. 5, A" passes and "a@b" fails. The
     * pattern has no start anchor and also allows periods and commas.
     */
    const val REGEX_ALPHANUMERIC_SPECIAL_INPUT = "[a-zA-Z0-9.,' ]*$"

    /**
     * Four service types: both instant variants, the big service and the dropoff box.
     */
    val exceptionServiceType = listOf(
        SERVICE_TYPE_INSTANT_GOSEND, SERVICE_TYPE_PAXEL_BIG,
        SERVICE_TYPE_PAXELBOX_DROPOFF, SERVICE_TYPE_INSTANT_MULTIDROP)
    /**
     * Five types; PAXEL BIG also appears in exceptionServiceType, and plain INSTANT appears only
     * here among the lists.
     */
    val multiServiceType = listOf(
        SERVICE_TYPE_SAMEDAY, SERVICE_TYPE_NEXTDAY, SERVICE_TYPE_REGULAR, SERVICE_TYPE_PAXEL_BIG, SERVICE_TYPE_INSTANT)
    /**
     * Six types: the three general ones, PAXEL BIG and the two instant variants, with plain
     * INSTANT left out.
     */
    val groupMultiServiceType =
        listOf(SERVICE_TYPE_INSTANT_GOSEND, SERVICE_TYPE_INSTANT_MULTIDROP,
            SERVICE_TYPE_SAMEDAY, SERVICE_TYPE_NEXTDAY, SERVICE_TYPE_REGULAR, SERVICE_TYPE_PAXEL_BIG)
    /**
     * This three-item list is a subset of both multiServiceType and groupMultiServiceType.
     */
    val groupGeneralMultiServiceType =
        listOf(SERVICE_TYPE_SAMEDAY, SERVICE_TYPE_NEXTDAY, SERVICE_TYPE_REGULAR)
    /**
     * Three six-letter uppercase codes, kept in a list so a check can test each entry in turn.
     */
    val ppobTransactionPrefix = listOf("TLPLUA", "TLDTUA", "TLPSUA")

    /**
     * Three-letter codes, one for each of the three fixed sizes plus one for a custom size.
     */
    object PackageSize{
        const val SMALL = "SML"
        const val MEDIUM = "MED"
        const val LARGE = "LAR"
        const val CUSTOM = "CUS"
    }

    /**
     * Hyphenated lowercase names kept apart from the other string constants.
     */
    object ApiManagerIntention {
        const val GET_SETTINGS = "get-settings"
        const val GET_RECENT_ADDRESSES = "get-recent-addresses"
    }
}
