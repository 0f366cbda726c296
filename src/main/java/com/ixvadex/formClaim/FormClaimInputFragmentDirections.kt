/*
 * Builds the one navigation action that leaves the claim input screen for the claim success
 * screen. The action keeps its claim in a private data class and turns it into a Bundle under the
 * "detailClaim" key only when getArguments is called.
 */
package com.ixvadex.formClaim

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvadex.account.R
import com.ixvadex.data.model.claim.DetailClaim
import java.io.Serializable

class FormClaimInputFragmentDirections private constructor() {
  private data class ActionFragmentFormClaimInputToFragmentSuccessClaim(
    val detailClaim: DetailClaim?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_fragmentFormClaimInput_to_fragmentSuccessClaim

    /**
     * A fresh Bundle is built on every call, so changing a returned Bundle does not affect later
     * calls.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable takes priority over Serializable; if DetailClaim implements neither, this
      // method throws UnsupportedOperationException.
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
    fun actionFragmentFormClaimInputToFragmentSuccessClaim(detailClaim: DetailClaim?): NavDirections
        = ActionFragmentFormClaimInputToFragmentSuccessClaim(detailClaim)
  }
}
