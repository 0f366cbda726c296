/*
 * Holds the three navigation arguments of the search-address screen and converts them to and from
 * a Bundle. Bundle keys are type, keyword_pickup and keyword_delivery, while the properties are
 * camelCase, so toBundle and fromBundle must keep the same key strings.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.os.Bundle

import androidx.navigation.NavArgs

data class SearchAddressFragmentArgs(
        val type: Int = 0,
        val keywordPickup: String = "",
        val keywordDelivery: String = "",
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val __result = Bundle()
        // All three values are always written, so a bundle made here round-trips through
        // fromBundle to an equal object.
        __result.putInt("type", this.type)
        __result.putString("keyword_pickup", this.keywordPickup)
        __result.putString("keyword_delivery", this.keywordDelivery)
        return __result
    }

    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): SearchAddressFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = SearchAddressFragmentArgs::class.java.classLoader
            val __result = SearchAddressFragmentArgs(
                    if (bundle.containsKey("type")) {
                        bundle.getInt("type")
                    } else {
                        0
                    },
                    if (bundle.containsKey("keyword_pickup")) {
                        // A keyword key that is present with a null value is rejected rather than
                        // defaulted, so an absent key and a null value behave differently. For
                        // example, a bundle holding only keyword_pickup = "abc" gives type 0,
                        // keywordPickup "abc" and keywordDelivery "".
                        bundle.getString("keyword_pickup") ?: throw IllegalArgumentException("Argument \"keyword_pickup\" is marked as non-null but was passed a null value.")
                    } else {
                        ""
                    },
                    if (bundle.containsKey("keyword_delivery")) {
                        bundle.getString("keyword_delivery") ?: throw IllegalArgumentException("Argument \"keyword_delivery\" is marked as non-null but was passed a null value.")
                    } else {
                        ""
                    }
            )
            return __result
        }
    }
}
