/*
 * Carries the shipment argument of the claim input screen to and from a Bundle. toBundle writes it
 * under "detailShipment", choosing putParcelable or putSerializable by the interface the type
 * implements, and fromBundle reads it back under the same key; the two must keep that key in step.
 */
package com.ixvadex.formClaim

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvadex.data.model.shipment.DetailShipment
import java.io.Serializable

data class FormClaimInputFragmentArgs(
  val detailShipment: DetailShipment?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(DetailShipment::class.java)) {
      result.putParcelable("detailShipment", this.detailShipment as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(DetailShipment::class.java)) {
      result.putSerializable("detailShipment", this.detailShipment as Serializable?)
    } else {
      throw UnsupportedOperationException(DetailShipment::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FormClaimInputFragmentArgs {
      // The Bundle's class loader is set to this class's loader before reading, so the stored
      // shipment can be rebuilt as this app's type.
      bundle.setClassLoader(FormClaimInputFragmentArgs::class.java.classLoader)
      val __detailShipment : DetailShipment?
      if (bundle.containsKey("detailShipment")) {
        if (Parcelable::class.java.isAssignableFrom(DetailShipment::class.java) ||
            Serializable::class.java.isAssignableFrom(DetailShipment::class.java)) {
          // A single cast covers both storage forms, because get returns the stored object
          // whichever put method wrote it.
          __detailShipment = bundle.get("detailShipment") as DetailShipment?
        } else {
          throw UnsupportedOperationException(DetailShipment::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"detailShipment\" is missing and does not have an android:defaultValue")
      }
      return FormClaimInputFragmentArgs(__detailShipment)
    }
  }
}
