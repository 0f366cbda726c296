/*
 * Carries the additional coverage screen's arguments through an Android Bundle in both directions.
 * toBundle writes the price, the flag and the two selection objects under fixed string keys, and
 * picks putParcelable or putSerializable by checking each class at runtime. fromBundle reads the
 * same keys back, so the key names in both methods must stay identical. The price and flag fall
 * back to defaults when absent, but both selection keys must exist when reading, even if their
 * stored values are null.
 */
package com.ixvadex.create_shipment.ui.additionalCoverage

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import java.io.Serializable

data class AdditionalCoverageFragmentArgs(
    val itemPrice: Int = 0,
    val isHighValueShipment: Boolean = false,
    val itemTypes: SelectedItemTypes?,
    val hvsCriterias: SelectedHvsCriteria?
) : NavArgs {
    /**
     * The nullable casts below are only reached after isAssignableFrom has confirmed the class, so
     * they succeed at runtime.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("itemPrice", this.itemPrice)
        result.putBoolean("isHighValueShipment", this.isHighValueShipment)
        // Parcelable is tested first, so a type implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
            // A null itemTypes still writes the key with a null value, which keeps fromBundle's
            // presence check passing.
            result.putParcelable("itemTypes", this.itemTypes as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
            result.putSerializable("itemTypes", this.itemTypes as Serializable?)
        } else {
            throw UnsupportedOperationException(SelectedItemTypes::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java)) {
            result.putParcelable("hvsCriterias", this.hvsCriterias as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java)) {
            result.putSerializable("hvsCriterias", this.hvsCriterias as Serializable?)
        } else {
            throw UnsupportedOperationException(SelectedHvsCriteria::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdditionalCoverageFragmentArgs {
            // Bundle values are unmarshalled with this class loader, so the app's own Parcelable
            // classes can be rebuilt.
            bundle.classLoader = AdditionalCoverageFragmentArgs::class.java.classLoader
            val __itemPrice : Int
            // A missing key yields 0, matching the constructor default.
            if (bundle.containsKey("itemPrice")) {
                __itemPrice = bundle.getInt("itemPrice")
            } else {
                __itemPrice = 0
            }
            val __isHighValueShipment : Boolean
            if (bundle.containsKey("isHighValueShipment")) {
                __isHighValueShipment = bundle.getBoolean("isHighValueShipment")
            } else {
                __isHighValueShipment = false
            }
            // This argument has no default, so an absent key throws, while a key holding null is
            // accepted and gives a null field.
            if (!bundle.containsKey("itemTypes")) {
                throw IllegalArgumentException("Required argument \"itemTypes\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(SelectedItemTypes::class.java) &&
                !Serializable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
                throw UnsupportedOperationException(SelectedItemTypes::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The cast is to a nullable type, so a stored null passes through, but a value of
            // another type throws ClassCastException.
            val __itemTypes = bundle.get("itemTypes") as SelectedItemTypes?
            if (!bundle.containsKey("hvsCriterias")) {
                throw IllegalArgumentException("Required argument \"hvsCriterias\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java) &&
                !Serializable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java)) {
                throw UnsupportedOperationException(SelectedHvsCriteria::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            val __hvsCriterias = bundle.get("hvsCriterias") as SelectedHvsCriteria?
            return AdditionalCoverageFragmentArgs(__itemPrice, __isHighValueShipment, __itemTypes,
                    __hvsCriterias)
        }
    }
}
