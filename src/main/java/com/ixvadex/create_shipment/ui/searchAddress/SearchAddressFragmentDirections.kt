/*
 * Builds the navigation action from the address search screen to the location detail screen. The
 * private data class packs a type code and two keyword strings into a Bundle under the keys
 * "type", "keyword_pickup" and "keyword_delivery". Callers get it only through the companion
 * factory, whose defaults are 0 and empty strings.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixvadex.create_shipment.R

class SearchAddressFragmentDirections private constructor() {
  private data class ActionSearchAddressFragmentToLocationDetailFragment(
    public val type: Int = 0,
    public val keywordPickup: String = "",
    public val keywordDelivery: String = "",
  ) : NavDirections {
    @SuppressLint("RestrictedApi")
    public override fun getArguments(): Bundle {
        // A new Bundle is built on every call, so callers never share argument state.
        val result = Bundle()
        result.putInt("type", this.type)
        result.putString("keyword_pickup", this.keywordPickup)
        result.putString("keyword_delivery", this.keywordDelivery)
        return result
      }

    public override fun getActionId(): Int = R.id.action_searchAddressFragment_to_locationDetailFragment
  }

  public companion object {
    public fun actionSearchAddressFragmentToLocationDetailFragment(
      type: Int = 0,
      keywordPickup: String = "",
      keywordDelivery: String = "",
    ): NavDirections = ActionSearchAddressFragmentToLocationDetailFragment(type, keywordPickup,
        keywordDelivery)
  }
}
