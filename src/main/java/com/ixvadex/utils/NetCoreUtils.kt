/*
 * Wraps the Smartech and Hansel SDK calls used for user tracking, and turns push-notification
 * extras into a deep-link map. Every public tracking or profile call first checks
 * isNetCoreEnabled, which reads a JSON feature list from Prefs, and returns early when it is off.
 * Event tracking renames event names and attribute keys, cleans and truncates values, then passes
 * them to Smartech trackEvent. Profile updates set the user identity on login, mirror typed
 * attributes to Hansel one by one, and send the collected map to Smartech in one call. The
 * notification helpers read the deep link and payload from a Bundle, append query parameters taken
 * from the payload and return the link with the payload JSON marked as coming from these
 * notifications.
 */
package com.ixvadex.utils

import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pritanor.android.Smartech
import com.ixvadex.data.model.settings.EnabledFeature
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.cleanPhoneNumber
import com.ixvadex.extension.toLowerCaseWithUnderScore
import com.ixvadex.extension.toTitleCase
import com.ixvadex.extension.toUpperCaseWithUnderScore

import io.hansel.hanselsdk.Hansel

import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

object NetCoreUtils {

    /**
     * Feature name searched for, ignoring case, in the stored feature list.
     */
    private const val IS_NET_CORE_SETTING_ENABLED = "netcore_customer_engagement_system"

    /**
     * Returns true when the stored list is null or empty, or when parsing it throws. It returns
     * false only when the list parses and no entry with this name has the exact value "enabled". A
     * matching entry with another value does not stop the loop, so a later duplicate entry set to
     * "enabled" still gives true. "Enabled" with a capital letter does not count.
     */
    fun Context.isNetCoreEnabled(): Boolean {
        if (Prefs(this).enableFeature.isNullOrEmpty()) {
            return true
        }

        try {
            // The TypeToken keeps the element type, so Gson builds EnabledFeature objects and not
            // untyped maps.
            val enableFeatureModels: List<EnabledFeature> = Gson().fromJson(
                Prefs(this).enableFeature,
                object : TypeToken<List<EnabledFeature>>() {}.type
            )
            for (enabledFeature in enableFeatureModels) {
                if (enabledFeature.name.equals(IS_NET_CORE_SETTING_ENABLED, ignoreCase = true)) {
                    enabledFeature.value.apply {
                        if (this == "enabled")
                            return true
                    }
                }
            }
        } catch (e: Exception) {
            return true
        }
        return false
    }

    fun userLocation(mContext: Context, location: Location) {
        if (!mContext.isNetCoreEnabled()) return
        Smartech.getInstance(WeakReference(mContext)).setUserLocation(location)
    }

    fun trackAppInstallUpdate(mContext: Context) {
        if (!mContext.isNetCoreEnabled()) return
        Smartech.getInstance(WeakReference(mContext)).trackAppInstallUpdateBySmartech()
    }

    /**
     * Clears the Smartech identity and the Hansel user together, but only while the feature is
     * enabled.
     */
    fun onUserLogout(mContext: Context) {
        if (!mContext.isNetCoreEnabled()) return
        Smartech.getInstance(WeakReference(mContext)).logoutAndClearUserIdentity(true)
        Hansel.getUser().clear()
    }

    /**
     * Sends one event to Smartech. The name is first mapped to its tracked form, and each
     * eventObject entry has its key renamed and its value cleaned. Null values are dropped, and an
     * empty attribute map is sent as null.
     */
    fun trackNetCoreProductExperience(mContext: Context, eventName: String, eventObject: HashMap<String, Any>?) {
        if (!mContext.isNetCoreEnabled()) return

        // The plain "Charged Shipment" event is only printed and never sent. Only "NetCore Charged
        // Shipment" reaches Smartech, renamed below to "Charged Shipment".
        if (eventName.equals("Charged Shipment", ignoreCase = true)) {
            println("TAG".plus(" EVENTNAME ").plus(eventName))
            return
        }

        // Each rename tests the result of the one before it. For example, "login" in any case
        // becomes "Logged In", and every other name passes through unchanged.
        var name = if (eventName.equals("NetCore Charged Shipment", ignoreCase = true)) "Charged Shipment" else eventName
        name = if (name.equals("Login", ignoreCase = true)) "Logged In" else name
        name = if (name.equals("Logout", ignoreCase = true)) "Logged Out" else name
        name = if (name.equals("Select Via Map", ignoreCase = true)) "Select Via Map Button" else name
        name = if (name.equals("Search Sender Address", ignoreCase = true)) "Search Pickup Address" else name
        name = if (name.equals("Search Receiver Address", ignoreCase = true)) "Search Delivery Address" else name
        name = if (name.equals("Change Service Type On The New Select Service Page", ignoreCase = true)) "Change Service Type On Select Service Page" else name

        val netCoreObject = HashMap<String, Any>()

        // For "Page View", the tracked name becomes the "Page Title" entry. The cast requires that
        // entry to be a non-null String; otherwise it throws.
        if (name.equals("Page View", true)) {
            name = eventObject?.get("Page Title") as String
        }

        if (eventObject != null) {
            for (key in eventObject.keys) {
                var keyAttribute = key
                val value = eventObject[key]
                var valueItem = value
                keyAttribute = if (keyAttribute.equals("Login", true)) "Login Status" else keyAttribute
                keyAttribute = if (keyAttribute.equals("Delivery Address", true)) "Full Delivery Address" else keyAttribute
                // The test uses the caller's eventName, not the renamed one. For all other events,
                // every "Delivery " in a key is removed. For example, "Delivery Address" becomes
                // "Full Delivery Address" and then "Full Address", while the four listed events
                // keep "Full Delivery Address".
                if (!(eventName.equals("Completed Delivery Detail", true) || eventName.equals("NetCore Charged Shipment", true) || eventName.equals("Search Receiver Address", true) || eventName.equals("Search Delivery Address", true))) {
                    keyAttribute = keyAttribute.replace("Delivery ", "")
                }

                keyAttribute = keyAttribute.toLowerCaseWithUnderScore()
                // Booleans become title-cased strings, and Strings pass through cleanPhoneNumber.
                // Any other value type is sent unchanged.
                valueItem = if (value is Boolean) value.toString().toTitleCase() else value
                if (value is String) {
                    valueItem = value.cleanPhoneNumber()
                    // The length test uses the uncleaned string, but the cut is taken from the
                    // cleaned one. A 120-character value is cut to its first 100 cleaned
                    // characters.
                    if (value.length > 100) {
                        valueItem = value.cleanPhoneNumber().take(100)
                    }
                }
                if (valueItem != null) {
                    netCoreObject[keyAttribute] = valueItem
                }
            }
        }
        Smartech.getInstance(WeakReference(mContext)).trackEvent(
            name.toLowerCaseWithUnderScore(),
            if (netCoreObject.size > 0) netCoreObject else null
        )
    }

    /**
     * Also writes into the caller's userObject map. With isLogin true and a non-null Identity, it
     * sets the identity in Smartech and Hansel before any attributes are written.
     */
    fun netCoreUpdateUserProfile(mContext: Context, userObject: HashMap<String, Any>, isLogin: Boolean = false) {
        if (!mContext.isNetCoreEnabled()) return
        try {
            // Only an Int Balance is copied. When Balance is missing or has another type, the cast
            // throws and the empty catch skips the copy.
            userObject["Paxel Credit Balance"] = userObject["Balance"] as Int
        } catch (e: Exception) {
        }
        val props = HashMap<String, Any>()
        if (userObject["Identity"] != null && isLogin) {
            Smartech.getInstance(WeakReference(mContext)).setUserIdentity(userObject["Identity"].toString())
            Smartech.getInstance(WeakReference(mContext)).login(userObject["Identity"].toString())
            Hansel.getUser().setUserId(userObject["Identity"].toString())
        }

        // Keys go through toUpperCaseWithUnderScore. Int values reach Hansel as Double, and Date
        // values reach Hansel as their toString text while Smartech gets the Date itself. Values
        // of any other type, such as Long or Float, are left out of both.
        for ((key, value) in userObject) {
            when (value) {
                is Int -> {
                    props[key.toUpperCaseWithUnderScore()] = value
                    Hansel.getUser().putAttribute(key.toUpperCaseWithUnderScore(), value.toDouble())
                }
                is Double -> {
                    props[key.toUpperCaseWithUnderScore()] = value
                    Hansel.getUser().putAttribute(key.toUpperCaseWithUnderScore(), value)
                }
                is Boolean -> {
                    props[key.toUpperCaseWithUnderScore()] = value
                    Hansel.getUser().putAttribute(key.toUpperCaseWithUnderScore(), value)
                }
                is String -> {
                    var keyAttribute = key
                    var valueData = value
                    keyAttribute =
                        if (keyAttribute.equals("DOB", ignoreCase = true)) "birthdate" else keyAttribute
                    // A "Phone Number" key is stored as "mobile" with its value passed through
                    // cleanPhoneNumber. "DOB" is stored as "birthdate" with its value unchanged.
                    keyAttribute =
                        if (keyAttribute.equals("Phone Number", ignoreCase = true)) {
                            valueData = valueData.cleanPhoneNumber()
                            "mobile"
                        } else keyAttribute
                    props[keyAttribute.toUpperCaseWithUnderScore()] = valueData
                    Hansel.getUser().putAttribute(keyAttribute.toUpperCaseWithUnderScore(), valueData)
                }
                is Date -> {
                    props[key.toUpperCaseWithUnderScore()] = value
                    Hansel.getUser().putAttribute(key.toUpperCaseWithUnderScore(), value.toString())
                }
            }
        }
        // Hansel attributes are already written by this point. Only the Smartech profile call is
        // skipped when nothing matched.
        if (props.entries.isNotEmpty()) {
            Smartech.getInstance(WeakReference(mContext)).updateUserProfile(props)
        }
    }

    /*
    Netcore notification integration helpers
     */
    const val CHANNEL_ID = "CUSTOM_SMART_TECH_CHANNEL"
    const val CHANNEL_DESCRIPTION = "For Notification from Netcore"
    const val DEFAULT_SOUND_NAME = "paxel_sound"

    /**
     * Returns null when "clickDeepLinkPath" is absent, even if "smtDeeplink" exists. When it is
     * empty, "smtDeeplink" is used, and an empty or missing result still gives null. The payload
     * is "clickCustomPayload", which defaults to "{}"; when it equals "{}", "smtPayload" is used
     * instead, also defaulting to "{}".
     */
    fun getMapByNetCore(bundleExtra: Bundle): Map<String, String>? {
        var deepLink = bundleExtra.getString("clickDeepLinkPath")?.let { deepLink ->
            deepLink.ifEmpty { bundleExtra.getString("smtDeeplink") }?.let { urlStr ->
                (urlStr.ifEmpty { bundleExtra.getString("clickDeepLinkPath") })?.takeIf { it.isNotEmpty() }
            }
        } ?: return null
        // Handle the case when "clickCustomPayload" not set
        val payload =
            bundleExtra.getString("clickCustomPayload", "{}").let { deepLinkPayload ->
                deepLinkPayload.replace("\\s", "").takeIf { it == "{}" }
                    ?.let { bundleExtra.getString("smtPayload", "{}") }
                    ?: deepLinkPayload
            }

        Timber.i("NetCoreUtills, Success deep linking Netcore: $deepLink => $payload")
        // The deep link is stored in the payload before the query parameters are appended, so
        // "deep_link_uri" holds the link without them.
        val data = addUrlToPayload(payload, deepLink)
        if (data.isNotEmpty()) {
            deepLink = changeDeepLink(deepLink, data)
        }

        // Add key is_from_netcore = true in payload
        val updatedData =
            try {
                // Gson reads every JSON number into a Map<String, Any> as a Double. A payload
                // value of 3 is therefore written back as 3.0. When parsing fails, the payload is
                // returned without the is_from_netcore flag.
                val gson = Gson()
                val map = gson.fromJson<HashMap<String, Any>>(
                    data,
                    object : TypeToken<HashMap<String, Any>>() {}.type
                )
                map["is_from_netcore"] = true
                gson.toJson(map)
            } catch (e: Exception) {
                e.printStackTrace()
                data
            }
        // The link is URL-decoded after Uri.Builder has encoded the appended parameters.
        // "not_branch" is always the string "false".
        return mapOf(
            "deeplink" to URLDecoder.decode(deepLink, "UTF-8"),
            "additional_data" to updatedData,
            "not_branch" to "false"
        )
    }

    /**
     * Update the deep link with the parameters from the payload
     *
     * @param originalLink The original deep link
     * @param payload The payload from the notification
     *
     * @return The updated deep link
     */
    private fun changeDeepLink(originalLink: String, payload: String): String {
        var modifiedLink = originalLink
        try {
            val deepLinkUri = Uri.parse(modifiedLink)
            val uriBuilder = deepLinkUri.buildUpon()
            getRatingData(payload)?.let { ratingData ->
                uriBuilder.appendQueryParameter("ratingIndex", ratingData.toString())
            }
            getTimeAndStatusTimer(payload)?.let { it ->
                uriBuilder.appendQueryParameter("ft", it.first)
                uriBuilder.appendQueryParameter("et", it.second)
            }
            modifiedLink = uriBuilder.build().toString()
        } catch (e: Exception) {
            Timber.e("NetCoreUtills, changeDeepLink $e")
        }
        return modifiedLink
    }

    /**
     * Add the deep link to the payload
     *
     * @param payload The payload from the notification
     * @param link The deep link
     *
     * @return The updated payload
     */
    @Throws(JSONException::class)
    private fun addUrlToPayload(payload: String, link: String): String {
        // A payload that is not a JSON object is replaced by an empty one, so its content is lost.
        // An existing "deep_link_uri" key is overwritten.
        val updatedNotificationPayload =
            try {
                JSONObject(payload)
            } catch (e: Exception) {
                JSONObject()
            }
        updatedNotificationPayload.put("deep_link_uri", link)
        return updatedNotificationPayload.toString()
    }

    /**
     * Get the times and status data from the push notification
     *
     * @param payload The payload from the notification
     *
     * @return The "ft" and "et" values, or null if they are missing
     */
    private fun getTimeAndStatusTimer(payload: String): Pair<String, String>? {
        // Both ft and et must be present under smtUi.tim; if either is missing, the whole pair is
        // null and neither parameter is appended.
        return try {
            val jsonObjects = JSONObject(payload)
            val ftTime =
                jsonObjects.getJSONObject("smtUi")
                    .getJSONObject("tim")
                    .getString("ft")
            val etTime =
                jsonObjects.getJSONObject("smtUi")
                    .getJSONObject("tim")
                    .getString("et")
            Pair(ftTime, etTime)
        } catch (e: Exception) {
            Timber.e("NetCoreUtills, getTimeAndStatusTimer $e")
            null
        }
    }

    /**
     * Get the rating index from the push notification
     *
     * @param payload The payload from the notification
     * @return The rating index, or null if it is missing
     */
    private fun getRatingData(payload: String): Int? {
        return try {
            val jsonObjects = JSONObject(payload)
            jsonObjects.getJSONObject("smtRatingData").getInt("ratingIndex")
        } catch (e: Exception) {
            Timber.e("NetCoreUtills, getRatingData $e")
            null
        }
    }
}
