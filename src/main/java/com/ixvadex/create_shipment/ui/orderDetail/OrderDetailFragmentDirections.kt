/*
 * Builds the navigation requests for leaving the order detail screen, each pairing an action id
 * with a Bundle of arguments. Callers use the companion functions, each returning a private data
 * class whose getActionId names the action and whose getArguments packs its fields into a new
 * Bundle under fixed keys. The address-list route has no arguments, so it uses
 * ActionOnlyNavDirections, which carries only the id.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.create_shipment.R

/**
 * The private constructor means this class is never instantiated; only the companion functions are
 * used.
 */
class OrderDetailFragmentDirections private constructor() {
  /**
   * Being a data class, two requests with the same type compare equal.
   */
  private data class ActionOrderDetailFragmentToLocationDetailFragment(
    val type: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_orderDetailFragment_to_locationDetailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The destination looks the value up by this key string, so it must match the argument name
      // that destination declares.
      result.putInt("type", this.type)
      return result
    }
  }

  private data class ActionOrderDetailFragmentToSearchAddressFragment(
    val type: Int = 0,
    val keywordPickup: String = "",
    val keywordDelivery: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_orderDetailFragment_to_searchAddressFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("type", this.type)
      // Empty keywords are still stored rather than left out, so the destination always finds both
      // keyword keys.
      result.putString("keyword_pickup", this.keywordPickup)
      result.putString("keyword_delivery", this.keywordDelivery)
      return result
    }
  }

  private data class ActionOrderDetailFragmentToPackageDetailFragment(
    val type: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_orderDetailFragment_to_packageDetailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("type", this.type)
      return result
    }
  }

  private data class ActionOrderDetailFragmentToWasteType(
    val type: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_orderDetailFragment_to_wasteType

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("type", this.type)
      return result
    }
  }

  companion object {
    /**
     * Callers that pass nothing send type 0, which is stored in the Bundle like any other value.
     */
    public fun actionOrderDetailFragmentToLocationDetailFragment(type: Int = 0): NavDirections =
        ActionOrderDetailFragmentToLocationDetailFragment(type)

    public fun actionOrderDetailFragmentToAddressListBankWaste(): NavDirections =
        ActionOnlyNavDirections(R.id.action_orderDetailFragment_to_addressListBankWaste)

    public fun actionOrderDetailFragmentToSearchAddressFragment(
      type: Int = 0,
      keywordPickup: String = "",
      keywordDelivery: String = ""
    ): NavDirections =
        ActionOrderDetailFragmentToSearchAddressFragment(type, keywordPickup, keywordDelivery)

    public fun actionOrderDetailFragmentToPackageDetailFragment(type: Int = 0): NavDirections =
        ActionOrderDetailFragmentToPackageDetailFragment(type)

    public fun actionOrderDetailFragmentToWasteType(type: Int = 0): NavDirections =
        ActionOrderDetailFragmentToWasteType(type)
  }
}
