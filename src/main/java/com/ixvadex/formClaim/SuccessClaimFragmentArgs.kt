/*
 * Converts SuccessClaimFragment's single nullable DetailClaim argument to and from a Bundle under
 * the key "detailClaim". Both directions check DetailClaim's class by reflection and accept only
 * Parcelable or Serializable types.
 */
package com.ixvadex.formClaim

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvadex.data.model.claim.DetailClaim
import java.io.Serializable

data class SuccessClaimFragmentArgs  (
    val detailClaim: DetailClaim?
) : NavArgs {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        // Parcelable is checked first, so a class implementing both interfaces is stored as a
        // Parcelable. A null detailClaim is stored as a null value under the key.
        if (Parcelable::class.java.isAssignableFrom(DetailClaim::class.java)) {
            bundle.putParcelable("detailClaim", this.detailClaim as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DetailClaim::class.java)) {
            bundle.putSerializable("detailClaim", this.detailClaim as Serializable?)
        } else {
            throw UnsupportedOperationException(DetailClaim::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SuccessClaimFragmentArgs {
            // Sets the class loader so that a Parcelable DetailClaim can be unmarshalled when it
            // is read back.
            bundle.classLoader = SuccessClaimFragmentArgs::class.java.classLoader
            val __detailClaim: DetailClaim?
            if (bundle.containsKey("detailClaim")) {
                if (Parcelable::class.java.isAssignableFrom(DetailClaim::class.java) || Serializable::class.java.isAssignableFrom(
                        DetailClaim::class.java
                    )
                ) {
                    __detailClaim = bundle["detailClaim"] as DetailClaim?
                } else {
                    throw UnsupportedOperationException(DetailClaim::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"detailClaim\" is missing and does not have an android:defaultValue")
            }
            return SuccessClaimFragmentArgs(__detailClaim)
        }
    }
}
