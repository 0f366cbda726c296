/*
 * Builds the navigation actions that leave the claim form screen, one leading to claim input with
 * a shipment and one leading to claim detail with a claim. Each action pairs a navigation action
 * id with a Bundle holding its single nullable argument. Callers get these through the companion
 * factories, because the outer class and both action classes are private.
 */
package com.ixvadex.formClaim

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvadex.account.R
import com.ixvadex.data.model.claim.DetailClaim
import com.ixvadex.data.model.shipment.DetailShipment
import java.io.Serializable

class FormClaimFragmentDirections private constructor() {
  /**
   * As a data class, two instances holding equal shipments compare equal.
   */
  private data class ActionFragmentFormClaimToFragmentFormClaimInput(
    val detailShipment: DetailShipment?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_fragmentFormClaim_to_fragmentFormClaimInput

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is checked before Serializable, so a type that implements both is stored with
      // putParcelable under the "detailShipment" key.
      if (Parcelable::class.java.isAssignableFrom(DetailShipment::class.java)) {
        result.putParcelable("detailShipment", this.detailShipment as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(DetailShipment::class.java)) {
        result.putSerializable("detailShipment", this.detailShipment as Serializable?)
      } else {
        // This is reached only when the type implements neither interface, and then every call to
        // getArguments fails rather than returning a Bundle that lacks the argument.
        throw UnsupportedOperationException(DetailShipment::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionFragmentFormClaimToFragmentDetailClaim(
    val detailClaim: DetailClaim?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_fragmentFormClaim_to_fragmentDetailClaim

    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(DetailClaim::class.java)) {
        result.putParcelable("detailClaim", this.detailClaim as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(DetailClaim::class.java)) {
        result.putSerializable("detailClaim", this.detailClaim as Serializable?)
      } else {
        throw UnsupportedOperationException(DetailClaim::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    /**
     * Both factories accept null and store it under their key, so the screen they open must handle
     * an absent shipment or claim.
     */
    fun actionFragmentFormClaimToFragmentFormClaimInput(detailShipment: DetailShipment?):
        NavDirections = ActionFragmentFormClaimToFragmentFormClaimInput(detailShipment)

    fun actionFragmentFormClaimToFragmentDetailClaim(detailClaim: DetailClaim?): NavDirections =
        ActionFragmentFormClaimToFragmentDetailClaim(detailClaim)
  }
}
