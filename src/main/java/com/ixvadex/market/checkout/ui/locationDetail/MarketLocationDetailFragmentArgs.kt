/*
 * Holds the single integer navigation argument for the location detail screen and converts it to
 * and from a Bundle under the key "type".
 */
package com.ixvadex.market.checkout.ui.locationDetail

import android.os.Bundle
import androidx.navigation.NavArgs

data class MarketLocationDetailFragmentArgs(
    val type: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MarketLocationDetailFragmentArgs {
            bundle.setClassLoader(MarketLocationDetailFragmentArgs::class.java.classLoader)
            val __type : Int
            // A missing key yields 0, matching the constructor default, so an empty bundle gives
            // type 0.
            if (bundle.containsKey("type")) {
                __type = bundle.getInt("type")
            } else {
                __type = 0
            }
            return MarketLocationDetailFragmentArgs(__type)
        }
    }
}
