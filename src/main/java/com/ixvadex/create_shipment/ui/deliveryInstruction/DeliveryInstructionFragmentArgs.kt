/*
 * Carries the four string navigation arguments of the delivery instruction screen and converts
 * them to and from a Bundle. toBundle writes each argument under its property name, and fromBundle
 * reads the same keys back, so a round trip yields an equal instance. Every argument is required
 * and non-null. navArgs() in the fragment builds this object from the fragment's arguments.
 */
package com.ixvadex.create_shipment.ui.deliveryInstruction

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class DeliveryInstructionFragmentArgs(
        val value: String,
        val name: String,
        val phone: String,
        val note: String
) : NavArgs {
    /**
     * These keys must match fromBundle exactly, or reading the bundle back throws.
     */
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
        fun fromBundle(bundle: Bundle): DeliveryInstructionFragmentArgs {
            // Set before any reads so the bundle unparcels with this app's class loader.
            bundle.classLoader = DeliveryInstructionFragmentArgs::class.java.classLoader
            val __value : String
            // A missing key and a key stored as null fail with different messages, both as
            // IllegalArgumentException. The same pattern repeats for name, phone and note.
            if (bundle.containsKey("value")) {
                __value = bundle.getString("value") ?:
                        throw IllegalArgumentException("Argument \"value\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"value\" is missing and does not have an android:defaultValue")
            }
            val __name : String
            if (bundle.containsKey("name")) {
                __name = bundle.getString("name") ?:
                        throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }
            val __phone : String
            if (bundle.containsKey("phone")) {
                __phone = bundle.getString("phone") ?:
                        throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue")
            }
            val __note : String
            if (bundle.containsKey("note")) {
                __note = bundle.getString("note") ?:
                        throw IllegalArgumentException("Argument \"note\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"note\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all four keys held non-null strings.
            return DeliveryInstructionFragmentArgs(__value, __name, __phone, __note)
        }
    }
}
