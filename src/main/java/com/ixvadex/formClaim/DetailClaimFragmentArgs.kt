/*
 * Carries the optional DetailClaim argument for DetailClaimFragment to and from a Bundle under the
 * key "detailClaim". Both directions check at runtime whether DetailClaim is Parcelable or
 * Serializable and throw UnsupportedOperationException when it is neither. fromBundle rejects a
 * bundle lacking the key, while a key holding null produces null detailClaim.
 */
package com.ixvadex.formClaim

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvadex.data.model.claim.DetailClaim
import java.io.Serializable

data class DetailClaimFragmentArgs(
    val detailClaim: DetailClaim?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first, so a class implementing both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(DetailClaim::class.java)) {
            result.putParcelable("detailClaim", this.detailClaim as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DetailClaim::class.java)) {
            result.putSerializable("detailClaim", this.detailClaim as Serializable?)
        } else {
            throw UnsupportedOperationException(DetailClaim::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailClaimFragmentArgs {
            // Setting the class loader lets the bundle rebuild the stored DetailClaim object when
            // it is read.
            bundle.classLoader = DetailClaimFragmentArgs::class.java.classLoader
            val __detailClaim : DetailClaim?
            if (bundle.containsKey("detailClaim")) {
                if (Parcelable::class.java.isAssignableFrom(DetailClaim::class.java) ||
                        Serializable::class.java.isAssignableFrom(DetailClaim::class.java)) {
                    __detailClaim = bundle.get("detailClaim") as DetailClaim?
                } else {
                    throw UnsupportedOperationException(DetailClaim::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"detailClaim\" is missing and does not have an android:defaultValue")
            }
            return DetailClaimFragmentArgs(__detailClaim)
        }
    }
}
