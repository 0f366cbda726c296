/*
 * Builds the navigation actions that leave the onboarding recycle screen. The companion factory
 * methods wrap their arguments in private data classes, and the navigation controller reads each
 * one's action id and argument bundle when it navigates. The constructor is private, so callers
 * reach these actions only through the companion.
 */
package com.ixvadex.create_shipment.ui.onBoardingRecycle

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixvadex.create_shipment.R

class OnBoardingRecycleFragmentDirections private constructor() {
  private data class ActionOnBoardingRecycleFragmentToSearchAddressFragment(
    val type: Int = 0,
    val keywordPickup: String = "",
    val keywordDelivery: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_onBoardingRecycleFragment_to_searchAddressFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // These keys are the argument names the search address destination reads. Defaults give
        // type 0 and empty keywords when the caller passes nothing.
        result.putInt("type", this.type)
        result.putString("keyword_pickup", this.keywordPickup)
        result.putString("keyword_delivery", this.keywordDelivery)
        return result
      }
  }

  private data class ActionOnBoardingRecycleFragmentToLocationDetailFragment(
    val type: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_onBoardingRecycleFragment_to_locationDetailFragment

    /**
     * Only the type travels to the location detail destination.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("type", this.type)
        return result
      }
  }

  companion object {
    fun actionOnBoardingRecycleFragmentToSearchAddressFragment(
      type: Int = 0,
      keywordPickup: String = "",
      keywordDelivery: String = ""
    ): NavDirections =
        ActionOnBoardingRecycleFragmentToSearchAddressFragment(type, keywordPickup,
        keywordDelivery)

    fun actionOnBoardingRecycleFragmentToLocationDetailFragment(type: Int = 0): NavDirections =
        ActionOnBoardingRecycleFragmentToLocationDetailFragment(type)
  }
}
