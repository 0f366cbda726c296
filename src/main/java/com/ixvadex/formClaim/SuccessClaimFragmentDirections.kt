/*
 * Builds the navigation action from the success screen to the claim detail screen. It pairs the
 * action id with a Bundle that stores DetailClaim under "detailClaim", following the same rules as
 * SuccessClaimFragmentArgs.toBundle, so the receiving screen can read it.
 */
package com.ixvadex.formClaim

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvadex.account.R
import com.ixvadex.data.model.claim.DetailClaim
import java.io.Serializable

class SuccessClaimFragmentDirections private constructor() {
    private data class ActionFragmentSuccessClaimToFragmentDetailClaim(
        val detailClaim: DetailClaim?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_fragmentSuccessClaim_to_fragmentDetailClaim
        /**
         * Builds a new Bundle on each call. A DetailClaim that is neither Parcelable nor
         * Serializable throws here, not when the action is created.
         */
        override fun getArguments(): Bundle {
                val bundle = Bundle()
                if (Parcelable::class.java.isAssignableFrom(DetailClaim::class.java)) {
                    bundle.putParcelable("detailClaim", this.detailClaim as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(DetailClaim::class.java)) {
                    bundle.putSerializable("detailClaim", this.detailClaim as Serializable?)
                } else {
                    throw UnsupportedOperationException(DetailClaim::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return bundle
            }
    }

    companion object {
        /**
         * Returns the NavDirections interface, so callers never see the private data class.
         */
        fun actionFragmentSuccessClaimToFragmentDetailClaim(detailClaim: DetailClaim?): NavDirections =
            ActionFragmentSuccessClaimToFragmentDetailClaim(detailClaim)
    }
}
