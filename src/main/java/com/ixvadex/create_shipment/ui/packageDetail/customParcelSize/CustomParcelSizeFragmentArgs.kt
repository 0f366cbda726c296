/*
 * Holds the custom parcel size screen's navigation arguments and converts them to and from a
 * Bundle under the keys "metricPrice" and "dimension". When reading, metricPrice falls back to 0
 * if absent, but dimension is required.
 */
package com.ixvadex.create_shipment.ui.packageDetail.customParcelSize

import android.os.Bundle
import androidx.navigation.NavArgs

data class CustomParcelSizeFragmentArgs(
    val metricPrice: Int = 0,
    val dimension: String?
) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putInt("metricPrice", this.metricPrice)
        bundle.putString("dimension", this.dimension)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CustomParcelSizeFragmentArgs {
            bundle.classLoader = CustomParcelSizeFragmentArgs::class.java.classLoader
            val metricPrice = if (bundle.containsKey("metricPrice")) bundle.getInt("metricPrice") else 0
            val dimension: String?
            if (bundle.containsKey("dimension")) {
                // A key that is present but holds null still passes this check, so dimension can
                // be null here.
                dimension = bundle.getString("dimension")
            } else throw IllegalArgumentException("Required argument \"dimension\" is missing and does not have an android:defaultValue")
            return CustomParcelSizeFragmentArgs(metricPrice, dimension)
        }
    }
}
