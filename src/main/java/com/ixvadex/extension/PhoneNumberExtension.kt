/*
 * Normalizes phone strings by keeping only digits and adding a plus or +62 prefix, then lets
 * libphonenumber split the country code from the national number for rebuilding with either
 * prefix.
 */
package com.ixvadex.extension

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

fun String.removeCountryCodeFromPhone(): String {
    val phoneUtil = PhoneNumberUtil.getInstance()
    return try {
        val phoneNumber = phoneUtil.parse(filterPhone().addPlus(), "+62")
        phoneNumber.nationalNumber.toString()
    } catch (e: NumberParseException) {
        // If parsing fails, the cleaned digits are returned with one leading zero dropped.
        filterPhone().removeFirstZero()
    } catch (e: Exception) {
        filterPhone().removeFirstZero()
    }
}

fun String.getCountryCodeFromPhone(): String? {
    val phoneUtil = PhoneNumberUtil.getInstance()
    return try {
        val phoneNumber = phoneUtil.parse(this.filterPhone().addPlus(), "+62")
        phoneNumber.countryCode.toString()
    } catch (e: NumberParseException) {
        null
    }
}

fun String.filterPhone(): String {
    return this.replace("\\D".toRegex(), "")
}

fun String.addPlus(): String {
    return when {
        this.isEmpty() -> this
        this.first().toString() == "+" -> this
        // For example, "0812" becomes "+62812", a leading 8 gets "+62" prepended, and any other
        // first digit gets only "+".
        this.first().toString() == "0" -> this.replaceFirst("0", "+62")
        this.first().toString() == "8" -> "+62$this"
        else -> "+$this"
    }
}

fun String.removeFirstZero(): String {
    return when {
        this.isEmpty() -> this
        this.first().toString() == "0" -> this.removeRange(0, 1).toString()
        else -> this
    }
}

fun String.phoneNumberWithCountryCode(): String {
    // If parsing fails, the code falls back to "+62"; otherwise addPlus turns a code such as "1"
    // into "+1".
    val countryCode = this.getCountryCodeFromPhone()?.addPlus() ?: "+62"

    val phone = this.removeCountryCodeFromPhone()

    return "$countryCode$phone"
}

fun String.phoneNumberWithZero(): String {
    val phone = this.removeCountryCodeFromPhone()

    return "0$phone"
}
