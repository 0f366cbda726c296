/*
 * Builds the navigation requests that leave the empty create-shipment screen. The class cannot be
 * instantiated, so callers use only the companion factories. Actions without arguments are wrapped
 * in ActionOnlyNavDirections. The actions that carry arguments use private data classes, which
 * write those arguments into a Bundle under fixed string keys when navigation asks for them. The
 * destination screens must read the same keys.
 */
package com.ixvadex.create_shipment.ui.emptyPage

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.create_shipment.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class EmptyCreateShipmentFragmentDirections private constructor() {
  private data class ActionEmptyCreateShipmentFragmentToPackageDetailFragment(
    val type: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_emptyCreateShipmentFragment_to_packageDetailFragment

    /**
     * Each call builds a new Bundle holding the single key "type", which defaults to 0 when the
     * factory is called without it.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("type", this.type)
        return result
      }
  }

  private data class ActionEmptyCreateShipmentFragmentToLocationDetailFragment(
    val type: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_emptyCreateShipmentFragment_to_locationDetailFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("type", this.type)
        return result
      }
  }

  private data class ActionEmptyCreateShipmentFragmentToSearchAddressFragment(
    val type: Int = 0,
    val keywordPickup: String = "",
    val keywordDelivery: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_emptyCreateShipmentFragment_to_searchAddressFragment

    /**
     * The Bundle keys are snake_case while the properties are camelCase. Both keyword keys are
     * always present, and they hold an empty string when the caller omits them.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("type", this.type)
        result.putString("keyword_pickup", this.keywordPickup)
        result.putString("keyword_delivery", this.keywordDelivery)
        return result
      }
  }

  companion object {
    /**
     * There are no arguments, so the Bundle that ActionOnlyNavDirections supplies is empty.
     */
    fun actionEmptyCreateShipmentFragmentToCreateShipmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emptyCreateShipmentFragment_to_createShipmentFragment)

    fun actionEmptyCreateShipmentFragmentToOrderDetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emptyCreateShipmentFragment_to_orderDetailFragment)

    /**
     * Returns the private data class typed as NavDirections, so callers cannot reach its fields
     * directly.
     */
    fun actionEmptyCreateShipmentFragmentToPackageDetailFragment(type: Int = 0): NavDirections =
        ActionEmptyCreateShipmentFragmentToPackageDetailFragment(type)

    fun actionEmptyCreateShipmentFragmentToLocationDetailFragment(type: Int = 0): NavDirections =
        ActionEmptyCreateShipmentFragmentToLocationDetailFragment(type)

    fun actionEmptyCreateShipmentFragmentToOnBoardingRecycle(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emptyCreateShipmentFragment_to_onBoardingRecycle)

    /**
     * For example, calling with (1, "abc") yields type 1, keyword_pickup "abc" and
     * keyword_delivery "".
     */
    fun actionEmptyCreateShipmentFragmentToSearchAddressFragment(
      type: Int = 0,
      keywordPickup: String = "",
      keywordDelivery: String = ""
    ): NavDirections =
        ActionEmptyCreateShipmentFragmentToSearchAddressFragment(type, keywordPickup, keywordDelivery)
  }
}
