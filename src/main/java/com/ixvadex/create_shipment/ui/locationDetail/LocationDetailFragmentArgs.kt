/*
 * Holds the location detail screen's two navigation arguments and converts them to and from a
 * Bundle under the keys "type" and "isEdit", so both directions must use the same key strings.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.os.Bundle

import androidx.navigation.NavArgs

data class LocationDetailFragmentArgs(
    val type: Int = 0,
    val isEdit: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("type", this.type)
        result.putBoolean("isEdit", this.isEdit)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocationDetailFragmentArgs {
            bundle.setClassLoader(LocationDetailFragmentArgs::class.java.classLoader)
            val __type : Int
            // A missing key yields 0, which matches the constructor default.
            if (bundle.containsKey("type")) {
                __type = bundle.getInt("type")
            } else {
                __type = 0
            }
            return LocationDetailFragmentArgs(__type, bundle.getBoolean("isEdit", false))
        }
    }
}
