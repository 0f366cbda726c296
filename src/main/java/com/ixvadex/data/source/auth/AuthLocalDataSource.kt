/*
 * Keeps OTP records as a list of JSON objects, one per phone, serialized with Gson into a single
 * preference string. It also handles language, login and logout state through Prefs and UserDao.
 * setBagOtp parses the stored list, replaces the entry whose "phone" member matches or appends a
 * new one, then writes the whole list back. getBagOtp and deleteBagOtp parse it the same way and
 * look up entries by the phone member's string value. Every call re-reads and rewrites the
 * preference, so no list is cached between calls.
 */
package com.ixvadex.data.source.auth

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.local.dao.UserDao
import com.ixvadex.data.source.Prefs

class AuthLocalDataSource(
    private val pref: Prefs,
    private val userDao: UserDao
) {

    fun setBagOtp(data: JsonObject): JsonObject {
        val storageOtps = pref.bagOtps
        var bagOtps: MutableList<JsonObject>
        if (storageOtps != null) {
            // The anonymous TypeToken subclass keeps the generic List<JsonObject> type at runtime,
            // so Gson knows the element type to parse.
            val listType = object : TypeToken<List<JsonObject>>() {}.type
            bagOtps = Gson().fromJson<MutableList<JsonObject>>(storageOtps, listType)
            // find index
            var index = -1
            for ((i, otp) in bagOtps.withIndex()) {
                // Matches by JsonElement equality of the two "phone" members, while the lookups
                // below compare asString values; only the first match is replaced.
                if (otp.get("phone") == data.get("phone")) {
                    index = i
                    break
                }
            }
            if (index < 0) {
                bagOtps.add(data)
            } else {
                bagOtps[index] = data
            }

            pref.bagOtps = Gson().toJson(bagOtps)
            return data
        } else {
            // With nothing stored yet, the new record becomes a one-element list.
            bagOtps = mutableListOf()
            bagOtps.add(data)
            pref.bagOtps = Gson().toJson(bagOtps)
            return data
        }
    }

    fun getBagOtp(phone: String): JsonObject? {
        val storageOtps = pref.bagOtps
        if (storageOtps != null) {
            val listType = object : TypeToken<List<JsonObject>>() {}.type
            val bagOtps = Gson().fromJson<MutableList<JsonObject>>(storageOtps, listType)
            // find index
            var index = -1
            for ((i, otp) in bagOtps.withIndex()) {
                // Returns the first record whose phone string equals the argument; it returns null
                // if none matches or nothing is stored.
                if (otp.get("phone").asString == phone) {
                    index = i
                    break
                }
            }
            if (index < 0) {
                return null
            } else {
                return bagOtps[index]
            }
        } else {
            return null
        }

    }

    fun deleteBagOtp(phone: String) {
        val storageOtps = pref.bagOtps
        var bagOtps: MutableList<JsonObject>
        if (storageOtps != null) {
            val listType = object : TypeToken<List<JsonObject>>() {}.type
            bagOtps = Gson().fromJson<MutableList<JsonObject>>(storageOtps, listType)
            // find index
            var index = -1
            for ((i, otp) in bagOtps.withIndex()) {
                if (otp.get("phone").asString == phone) {
                    index = i
                    break
                }
            }
            // The preference is rewritten only when a record was removed, so an unknown phone
            // leaves storage untouched.
            if (index >= 0) {
                bagOtps.removeAt(index)
                pref.bagOtps = Gson().toJson(bagOtps)
            }
        }
    }

    fun changeLanguage(language: String) {
        pref.language = language
    }

    /**
     * Deletes the credit and user rows from the database, then clears the stored user and the
     * login state in Prefs.
     */
    suspend fun logout() {
        userDao.deleteCredit()
        userDao.deleteUser()
        pref.user = null
        pref.logout()
    }

    suspend fun login() {
        pref.login()
    }
}
