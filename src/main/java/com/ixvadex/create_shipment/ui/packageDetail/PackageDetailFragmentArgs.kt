/*
 * Holds the single navigation argument of the package detail screen and converts it to and from a
 * Bundle under the key "type".
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.os.Bundle
import androidx.navigation.NavArgs

data class PackageDetailFragmentArgs(
        val type: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Written under the same key that fromBundle reads, so a round trip keeps the value.
        result.putInt("type", this.type)
        return result
    }

    companion object {
        /**
         * Reads the args from [bundle]; a missing "type" defaults to 0.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PackageDetailFragmentArgs {
            bundle.classLoader = PackageDetailFragmentArgs::class.java.classLoader
            val __type : Int
            // Checking for the key first leaves an absent value at 0, matching the constructor
            // default.
            if (bundle.containsKey("type")) {
                __type = bundle.getInt("type")
            } else {
                __type = 0
            }
            return PackageDetailFragmentArgs(__type)
        }
    }
}
