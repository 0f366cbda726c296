/*
 * Sends analytics events and user profiles to two places, a NetCore wrapper and Firebase
 * Analytics. recordEvent stamps device and app fields onto the caller's map and passes it to
 * NetCore, then to trackEventFirebase. trackEventFirebase turns spaces into underscores,
 * lowercases names, and cuts keys to 40 and values to 100 characters before logging. onUserLogin
 * and pushProfile clean user properties the same way but keep the case of the identity values.
 * generateUserProfilePayload builds a map with the "Identity User" key that onUserLogin reads. A
 * "Logout" event also runs onUserLogout.
 */
package com.ixvadex

import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixvadex.data.model.User
import com.ixvadex.extension.orEmpty
import com.ixvadex.extension.phoneNumberWithCountryCode
import com.ixvadex.utils.NetCoreUtils
import com.ixvadex.utils.NumberUtils
import java.util.Locale

object Analytics {

    const val EVENT_SHARE = "StandardEventShare"


    fun userLocation(context: Context, location: Location) {
        NetCoreUtils.userLocation(context, location)
    }

    fun trackAppInstallUpdate(context: Context) {
        NetCoreUtils.trackAppInstallUpdate(context)
    }

    /**
     *
     * @param context Context
     * @param eventName String
     * @param eventObject HashMap<String, Any>?
     * @param isSendToNetCore Boolean
     * @param isSendFirebase Boolean
     */
    fun recordEvent(
        context: Context,
        eventName: String,
        eventObject: HashMap<String, out Any?>? = null,
        isSendToNetCore: Boolean = false,
        isSendFirebase: Boolean = true
    ) {
        // Callers pass maps of narrower value types (HashMap<String, String> and the like); the
        // same map is written to below.
        @Suppress("UNCHECKED_CAST")
        val eventObject = eventObject as HashMap<String, Any>?

        eventObject?.put("Device Id", "Android")
        // These fixed fields replace any keys of the same name from the caller, and they are
        // written into the caller's own map. With a null map the puts are skipped, and both sinks
        // get null.
        eventObject?.put("Device Type", getDeviceNameAndModel())
        eventObject?.put("Device OS", Build.VERSION.RELEASE)
        eventObject?.put("App Version", getUserAppVersion())
        eventObject?.put("Method", "User App")

        //send events to netcore
        NetCoreUtils.trackNetCoreProductExperience(context, eventName, eventObject)
        // Firebase gets the map with the stamped device fields, after NetCore has had it.
        trackEventFirebase(context, eventName, eventObject)
    }

    private fun trackEventFirebase(
        context: Context,
        eventName: String,
        eventObject: HashMap<String, Any>? = null
    ) {

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // The event name is cleaned like the keys below, for example "Share Product" becomes
        // "share_product".
        val name = eventName.replace(" ", "_").toLowerCase(Locale.getDefault())

        // A null map logs the event with no parameters.
        if (eventObject == null) {
            firebaseAnalytics.logEvent(name, null)
        } else {
            val bundle = Bundle()
            for ((index, data) in eventObject) {
                // For example, "Device Type" becomes "device_type", and a 45-character key keeps
                // only its first 40 characters.
                val key = index.replace(" ", "_").toLowerCase(Locale.getDefault()).let {
                    if (it.length > 40) it.substring(0, 40) else it
                }
                // Values become strings through toString, so numbers and booleans are logged as
                // text, for example "Jakarta Selatan" becomes "Jakarta_Selatan".
                var converter = data.toString().replace(" ", "_").let {
                    if (it.length > 100) it.substring(0, 100) else it
                }

                // Only currency values keep their case, so a code such as "IDR" is not lowercased.
                if (key != "currency")
                    converter = converter.toLowerCase(Locale.getDefault())

                bundle.putString(key, converter)
            }
            firebaseAnalytics.logEvent(name, bundle)
        }

        // to track logout event below method is being called
        if (eventName == "Logout")
            // The logout runs after the event has been logged to Firebase.
            onUserLogout(context)
    }

    fun onUserLogin(context: Context, userObject: HashMap<String, Any>) {
        // netCore
        NetCoreUtils.netCoreUpdateUserProfile(context, userObject, true)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        // The user id is taken from the raw "Identity User" value before any key or value is
        // cleaned.
        firebaseAnalytics.setUserId(userObject["Identity User"].toString())

        // firebase
        for ((index, data) in userObject) {
            // Same key cleaning as trackEventFirebase, so "User ID Dimension" becomes
            // "user_id_dimension".
            val key =
                index.replace(" ", "_").toLowerCase(Locale.getDefault())
                    .let {
                        if (it.length > 40) it.substring(0, 40) else it
                    }
            var converter = data.toString().replace(" ", "_").let {
                if (it.length > 100) it.substring(0, 100) else it
            }
            // The check runs on the cleaned keys, so the identity values keep their case, for
            // example a member code stays uppercase.
            if (key != "identity_user" && key != "user_id_dimension")
                converter = converter.toLowerCase(Locale.getDefault())

            firebaseAnalytics.setUserProperty(key, converter)
        }
    }

    fun pushProfile(context: Context, userObject: HashMap<String, Any>) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        // An empty map sends nothing to either sink. NetCore is only updated after the Firebase
        // properties are set, and with false where onUserLogin passes true.
        if (userObject.isNotEmpty()) {
            // firebase
            for ((index, data) in userObject) {
                val key =
                    index.replace(" ", "_").toLowerCase(Locale.getDefault())
                        .let {
                            if (it.length > 40) it.substring(0, 40) else it
                        }
                var converter =
                    data.toString().replace(" ", "_").let {
                        if (it.length > 100) it.substring(0, 100) else it
                    }

                if (key != "identity_user" && key != "user_id_dimension")
                    converter = converter.toLowerCase(Locale.getDefault())

                firebaseAnalytics.setUserProperty(key, converter)
            }

            // netCore
            NetCoreUtils.netCoreUpdateUserProfile(context, userObject, false)
        }
    }

    fun recordSubScreenView(context: Context, name: String, className: String) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // Screen name and class are passed unchanged, with no cleaning or truncation.
        bundle.putString("screen_name", name)
        bundle.putString("screen_class", className)
        firebaseAnalytics.logEvent("sub_screen_view", bundle)
    }

    /**
     * Reached directly or through trackEventFirebase when the event name is exactly "Logout".
     */
    fun onUserLogout(context: Context) {
        FirebaseAnalytics.getInstance(context)

        // netCore
        NetCoreUtils.onUserLogout(context)
    }

    fun sendNetCoreNudgeEvent(
        context: Context,
        eventName: String?,
        eventObject: HashMap<*, *>?
    ) {

        // A null or blank name sends nothing. "hansel_nudge_event" is renamed to "Hansel Nudge",
        // and any other name is passed as is.
        if (!eventName.isNullOrBlank())
            NetCoreUtils.trackNetCoreProductExperience(
                context, if (eventName == "hansel_nudge_event") "Hansel Nudge" else eventName,
                HashMap<String, Any>().apply {
                    eventObject?.entries?.forEach {
                        // Entries whose key is not a String, or whose key is blank, or whose value
                        // is null, are dropped.
                        val key = it.key as? String
                        val data = it.value

                        if (!key.isNullOrBlank() && data != null)
                            // This reverses the Firebase style, for example "nudge_id" becomes
                            // "nudge id".
                            this[key.replace("_", " ").toLowerCase(Locale.getDefault())] = data
                    }
                    // Device fields are written after the copy, so they replace copied keys of the
                    // same name. Unlike recordEvent, no app version or method is added.
                    this["Device Id"] = "Android"
                    this["Device Type"] = getDeviceNameAndModel()
                    this["Device OS"] = Build.VERSION.RELEASE
                })
    }


    /**
     * Generates user profile payload for Netcore
     *
     * @param userLogin User?
     * @return HashMap<String, Any>
     */
    fun generateUserProfilePayload(userLogin: User?) = hashMapOf<String, Any>().apply {
        // With a null user, every key below holds an empty string, except DOB, Referral Code and
        // Location, which are left out.
        this["Email"] = userLogin?.email.orEmpty()
        this["Phone Number"] = (userLogin?.phone.orEmpty()).phoneNumberWithCountryCode()
        this["Username"] = userLogin?.username.orEmpty()
        // Dots are removed only here, for example member code "AB.12.3" gives "AB123", while
        // Identity User and the keys below keep the raw code.
        this["Identity"] = userLogin?.memberCode?.replace(".", "").orEmpty()
        this["Identity User"] = userLogin?.memberCode.orEmpty()
        this["User ID Dimension"] = userLogin?.memberCode.orEmpty()
        this["Full Name"] = userLogin?.fullName().orEmpty()
        this["First Name"] = userLogin?.firstName().orEmpty()
        this["Last Name"] = userLogin?.lastName().orEmpty()
        this["Gender"] = userLogin?.gender.orEmpty()
        userLogin?.dob?.let {
            if (it.isNotEmpty()) {
                this["DOB"] = it
            }
        }
        this["Name"] = userLogin?.fullName().orEmpty()
        userLogin?.referralCode?.let {
            if (it.isNotEmpty()) {
                this["Referral Code"] = it
            }
        }

        this["Balance"] = userLogin?.balance.orEmpty()
        // The same balance is also stored formatted by NumberUtils.toIDR.
        this["Paxel Credit Balance"] = NumberUtils.toIDR(userLogin?.balance.orEmpty())
        this["Paxel Member ID"] = userLogin?.memberCode.orEmpty()
        this["paxelin club member"] = userLogin?.paxelinClub?.membership.orEmpty()
        this["Language"] = userLogin?.language.orEmpty()
        val location = userLogin?.lastLogin.orEmpty()
        // Location is written only when lastLogin has a value, prefixed with the device, for
        // example "<manufacturer> <model> - <lastLogin>".
        if (location.isNotEmpty()) {
            this["Location"] = getDeviceNameAndModel() + " - " + location
        }
    }

    fun getUserAppVersion(): String {
        val versionNameNew =
            "2.20.1".let {
                // Only the part before the first hyphen is kept, so "2.20.1-beta" would give
                // "production.2.20.1".
                if (it.contains("-")) {
                    it.split("-")[0]
                } else {
                    it
                }
            }

        return "production.$versionNameNew"
    }

    /**
     * The result is manufacturer and model separated by one space.
     */
    fun getDeviceNameAndModel() = "${Build.MANUFACTURER} ${Build.MODEL}"
}
