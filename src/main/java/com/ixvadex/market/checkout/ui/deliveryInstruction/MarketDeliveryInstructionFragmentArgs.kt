/*
 * Carries the four string arguments this screen needs. toBundle writes them under the keys value,
 * name, phone and note, and fromBundle reads them back. Every key must be present and non-null.
 * The first one missing or null makes fromBundle throw IllegalArgumentException, naming that key.
 */
package com.ixvadex.market.checkout.ui.deliveryInstruction

import android.os.Bundle
import androidx.navigation.NavArgs

data class MarketDeliveryInstructionFragmentArgs(
    val value: String,
    val name: String,
    val phone: String,
    val note: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("value", this.value)
        result.putString("name", this.name)
        result.putString("phone", this.phone)
        result.putString("note", this.note)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MarketDeliveryInstructionFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.classLoader = MarketDeliveryInstructionFragmentArgs::class.java.classLoader
            val __value : String
            // The keys are checked in a fixed order. For example, a bundle holding only value and
            // name fails at phone with the "missing" message.
            if (bundle.containsKey("value")) {
                __value = bundle.getString("value") ?: throw IllegalArgumentException("Argument \"value\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"value\" is missing and does not have an android:defaultValue")
            }
            val __name : String
            if (bundle.containsKey("name")) {
                __name = bundle.getString("name") ?: throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }
            val __phone : String
            if (bundle.containsKey("phone")) {
                __phone = bundle.getString("phone") ?: throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue")
            }
            val __note : String
            if (bundle.containsKey("note")) {
                __note = bundle.getString("note") ?: throw IllegalArgumentException("Argument \"note\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"note\" is missing and does not have an android:defaultValue")
            }
            return MarketDeliveryInstructionFragmentArgs(__value, __name, __phone, __note)
        }
    }
}
